// Stand-in for Firebase Auth's FirebaseAuth (Firebase's sign-in service is not rebuilt): signs in a phone
// credential whose code matches the one PhoneAuthProvider issued for its verification id.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

public class FirebaseAuth {

    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String issued = PhoneAuthProvider.issuedCodes.get(credential.verificationId);
        if (issued != null && issued.equals(credential.getSmsCode())) {
            PhoneAuthProvider.issuedCodes.remove(credential.verificationId);
            return Tasks.forResult(new AuthResult() {
            });
        }
        return Tasks.forException(new FirebaseException("The verification code is invalid."));
    }
}
