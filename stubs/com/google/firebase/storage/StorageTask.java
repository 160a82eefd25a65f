// Stand-in for com.google.firebase.storage.StorageTask (Firebase Storage), written from the callers: a Task
// whose result comes from a real gms TaskCompletionSource; listeners receive this task.
package com.google.firebase.storage;

import android.app.Activity;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

public abstract class StorageTask<R> extends Task<R> {
    final TaskCompletionSource<R> source = new TaskCompletionSource<>();

    private Task<R> inner() {
        return source.getTask();
    }

    @Override
    public boolean isComplete() {
        return inner().isComplete();
    }

    @Override
    public boolean isSuccessful() {
        return inner().isSuccessful();
    }

    @Override
    public boolean isCanceled() {
        return inner().isCanceled();
    }

    @Override
    public R getResult() {
        return inner().getResult();
    }

    @Override
    public <X extends Throwable> R getResult(Class<X> type) throws X {
        return inner().getResult(type);
    }

    @Override
    public Exception getException() {
        return inner().getException();
    }

    @Override
    public StorageTask<R> addOnSuccessListener(OnSuccessListener<? super R> listener) {
        inner().addOnSuccessListener(listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnSuccessListener(Executor executor, OnSuccessListener<? super R> listener) {
        inner().addOnSuccessListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnSuccessListener(Activity activity, OnSuccessListener<? super R> listener) {
        inner().addOnSuccessListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnFailureListener(OnFailureListener listener) {
        inner().addOnFailureListener(listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnFailureListener(Executor executor, OnFailureListener listener) {
        inner().addOnFailureListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnFailureListener(Activity activity, OnFailureListener listener) {
        inner().addOnFailureListener(activity, listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnCompleteListener(final OnCompleteListener<R> listener) {
        inner().addOnCompleteListener(forward(listener));
        return this;
    }

    @Override
    public StorageTask<R> addOnCompleteListener(Executor executor, OnCompleteListener<R> listener) {
        inner().addOnCompleteListener(executor, forward(listener));
        return this;
    }

    @Override
    public StorageTask<R> addOnCompleteListener(Activity activity, OnCompleteListener<R> listener) {
        inner().addOnCompleteListener(activity, forward(listener));
        return this;
    }

    @Override
    public StorageTask<R> addOnCanceledListener(OnCanceledListener listener) {
        inner().addOnCanceledListener(listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnCanceledListener(Executor executor, OnCanceledListener listener) {
        inner().addOnCanceledListener(executor, listener);
        return this;
    }

    @Override
    public StorageTask<R> addOnCanceledListener(Activity activity, OnCanceledListener listener) {
        inner().addOnCanceledListener(activity, listener);
        return this;
    }

    @Override
    public <C> Task<C> continueWith(Continuation<R, C> continuation) {
        return inner().continueWith(continuation);
    }

    @Override
    public <C> Task<C> continueWith(Executor executor, Continuation<R, C> continuation) {
        return inner().continueWith(executor, continuation);
    }

    @Override
    public <C> Task<C> continueWithTask(Continuation<R, Task<C>> continuation) {
        return inner().continueWithTask(continuation);
    }

    @Override
    public <C> Task<C> continueWithTask(Executor executor, Continuation<R, Task<C>> continuation) {
        return inner().continueWithTask(executor, continuation);
    }

    @Override
    public <C> Task<C> onSuccessTask(SuccessContinuation<R, C> continuation) {
        return inner().onSuccessTask(continuation);
    }

    @Override
    public <C> Task<C> onSuccessTask(Executor executor, SuccessContinuation<R, C> continuation) {
        return inner().onSuccessTask(executor, continuation);
    }

    private OnCompleteListener<R> forward(final OnCompleteListener<R> listener) {
        return new OnCompleteListener<R>() {
            @Override
            public void onComplete(Task<R> task) {
                listener.onComplete(StorageTask.this);
            }
        };
    }
}
