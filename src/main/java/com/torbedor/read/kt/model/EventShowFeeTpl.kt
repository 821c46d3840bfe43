package com.torbedor.read.kt.model

/**
 * Posted when the fee template page has been shown in the reader.
 */
class EventShowFeeTpl
