// Stand-in for com.google.firebase.appcheck.AppCheckToken (App Check), written from the callers.
package com.google.firebase.appcheck;

public abstract class AppCheckToken {
}
