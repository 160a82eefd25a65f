/*
 * Drives the search screen's voice-input status line from speech recognizer callbacks. Start of
 * speech shows a listening message. An error shows one of two messages, schedules a follow-up task
 * on the status view and logs a readable error name. Final results are capitalized, copied into
 * the status line and the search field, and then passed on by clicking the voice button. Partial
 * results swap the microphone icon, and the remaining callbacks do nothing.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;
import android.util.Log;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import app.dispatch2.DispatchTask;

import java.util.ArrayList;

public final class SpeechResultListener implements RecognitionListener {
    public final SearchActivity activity;

    public SpeechResultListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onBeginningOfSpeech() {
        SearchActivity s2 = activity;
        TextView voiceStatus = s2.findViewById(R.id.voiceStatus);
        // The message keeps a fixed marker prefix shared with the error texts.
        voiceStatus.setText("\uD83D\uDD34 " + s2.getString(R.string.listeningStatus));
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onError(int error) {
        SearchActivity s_ = activity;
        TextView voiceStatus = s_.findViewById(R.id.voiceStatus);

        Handler handler = new Handler();
        // DispatchTask is posted first, 750 ms ahead, so it runs after the error text below has
        // been shown.
        handler.postDelayed(new DispatchTask(this, 12, voiceStatus), 750);

        // Speech timeout and no match mean the speech was not understood and get the retry
        // message; every other code, including unknown ones, gets the generic recognition error.
        if (error != SpeechRecognizer.ERROR_SPEECH_TIMEOUT && error != SpeechRecognizer.ERROR_NO_MATCH) {
            voiceStatus.setText("\uD83D\uDD34 " + s_.getString(R.string.recognitionError));
        } else {
            voiceStatus.setText("\uD83D\uDD34 " + s_.getString(R.string.didntUnderstand));
        }

        String s = "Didn't understand, please try again.";
        // Maps each known code to a short English name for the log; a code not listed keeps the
        // default sentence.
        switch (error) {
            case SpeechRecognizer.ERROR_AUDIO:
                s = "Audio recording error";
                break;
            case SpeechRecognizer.ERROR_CLIENT:
                s = "Client side error";
                break;
            case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
                s = "Insufficient permissions";
                break;
            case SpeechRecognizer.ERROR_NETWORK:
                s = "Network error";
                break;
            case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
                s = "Network timeout";
                break;
            case SpeechRecognizer.ERROR_NO_MATCH:
                s = "No match";
                break;
            case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
                s = "RecognitionService busy";
                break;
            case SpeechRecognizer.ERROR_SERVER:
                s = "error from server";
                break;
            case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
                s = "No speech input";
                break;
        }
        Log.e("SpeechRecognizer", "Error: " + s);
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
        SearchActivity s2 = activity;
        s2.voiceButton.setImageDrawable(s2.getResources().getDrawable(R.drawable.icon_microphone_variant));
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
    }

    @Override
    public final void onResults(Bundle results) {
        SearchActivity s2 = activity;
        TextView voiceStatus = s2.findViewById(R.id.voiceStatus);
        Handler handler = new Handler();
        FadeOutRunnable r = new FadeOutRunnable(voiceStatus, 4);
        // FadeOutRunnable is posted 150 ms ahead, before the status text is updated, so it runs on
        // the status view after the recognized phrase has been set.
        handler.postDelayed(r, 150);

        try {
            // A missing list, an empty list or an empty first string throws inside this block, and
            // the catch shows the recognition error instead.
            ArrayList<String> data = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // Takes the best candidate result.
            String said = data.get(0);

            // Capitalize the first letter
            voiceStatus.setText(Character.toUpperCase(said.charAt(0)) + said.substring(1));
            // For example, "rose" becomes "Rose".
            s2.searchField.setText(Character.toUpperCase(said.charAt(0)) + said.substring(1));
            // The click is issued only after searchField holds the text, so the voice button's
            // click handler sees the recognized phrase.
            s2.voiceButton.performClick();
        } catch (Exception e) {
            e.printStackTrace();
            voiceStatus.setText("\uD83D\uDD34 " + s2.getString(R.string.recognitionError));
        }
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }
}
