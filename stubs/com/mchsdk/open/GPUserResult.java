package com.mchsdk.open;

/** Stand-in for the channel SDK (sign-in and billing): a sign-in's result, code 1 signed in, -1 failed. */
public class GPUserResult {
    private final int errCode;
    private final String accountNo;
    private final String token;
    private final String extraParam;
    private final int ageStatus;
    private final String birthday;

    public GPUserResult(int errCode, String accountNo, String token, String extraParam, int ageStatus, String birthday) {
        this.errCode = errCode;
        this.accountNo = accountNo;
        this.token = token;
        this.extraParam = extraParam;
        this.ageStatus = ageStatus;
        this.birthday = birthday;
    }

    public int getmErrCode() {
        return errCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getToken() {
        return token;
    }

    public String getExtra_param() {
        return extraParam;
    }

    public int getAgeStatus() {
        return ageStatus;
    }

    public String getBirthday() {
        return birthday;
    }
}
