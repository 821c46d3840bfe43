// Stand-in for the Facebook SDK's DefaultAudience (com.facebook.login).
package com.facebook.login;

public enum DefaultAudience {
    NONE, ONLY_ME, FRIENDS, EVERYONE
}
