package com.mchsdk.open;

/** Stand-in for the channel SDK (sign-in and billing): the real-name result, AgeStatus 2 for an adult. */
public class AuthenticationResult {
    public int AgeStatus;
    public String UserBirthday;
}
