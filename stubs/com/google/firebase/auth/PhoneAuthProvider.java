// Stand-in for Firebase Auth's PhoneAuthProvider (Firebase's phone sign-in service is not rebuilt): it issues a
// six-digit code for the number, writes it to the log in place of the SMS, and calls the callbacks on the main thread.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class PhoneAuthProvider {

    private static final String TAG = "PhoneAuthStandIn";
    /** Codes issued, by verification id. */
    static final Map<String, String> issuedCodes = new ConcurrentHashMap<>();

    public static void verifyPhoneNumber(PhoneAuthOptions options) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (options.phoneNumber == null || !options.phoneNumber.matches("\\+\\d{10,15}")) {
                options.callbacks.onVerificationFailed(new FirebaseException("Invalid phone number: " + options.phoneNumber));
                return;
            }
            String verificationId = UUID.randomUUID().toString();
            String code = String.format("%06d", new SecureRandom().nextInt(1000000));
            issuedCodes.put(verificationId, code);
            Log.i(TAG, "SMS to " + options.phoneNumber + ": code " + code);
            options.callbacks.onCodeSent(verificationId, new ForceResendingToken());
        });
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
