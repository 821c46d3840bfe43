package com.torbedor.iReader.account;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The answer of an open-platform authorisation handed to another app: an error code (0 = none),
 * and either the client-credential token (open uid, access token, lifetime in seconds) or an
 * authorisation code with the user it was issued for.
 */
public class AuthToken implements Parcelable {

    public int errorCode;
    public String openUid;
    public String accessToken;
    public long expiresIn;
    public String authCode;
    public String userName;

    public AuthToken() {
    }

    protected AuthToken(Parcel in) {
        readFromParcel(in);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setOpenUid(String openUid) {
        this.openUid = openUid;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setExpiresIn(long expiresIn) {
        this.expiresIn = expiresIn;
    }

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /** Reads the fields in the order writeToParcel wrote them. */
    public void readFromParcel(Parcel in) {
        errorCode = in.readInt();
        openUid = in.readString();
        accessToken = in.readString();
        expiresIn = in.readLong();
        authCode = in.readString();
        userName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(errorCode);
        dest.writeString(openUid);
        dest.writeString(accessToken);
        dest.writeLong(expiresIn);
        dest.writeString(authCode);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AuthToken> CREATOR = new Creator<AuthToken>() {
        @Override
        public AuthToken createFromParcel(Parcel in) {
            return new AuthToken(in);
        }

        @Override
        public AuthToken[] newArray(int size) {
            return new AuthToken[size];
        }
    };
}
