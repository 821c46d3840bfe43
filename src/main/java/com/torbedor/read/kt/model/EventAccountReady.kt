package com.torbedor.read.kt.model

/**
 * Posted on the event bus once the account (device login or restored session) is ready, so the
 * account-dependent start-up requests can go out.
 */
class EventAccountReady
