package com.torbedor.iReader.online.ui;

/**
 * The order page opened again for an order that was not finished (a re-order), or for a payment
 * page that a web page asked for. It works like ActivityFee; the script bridge tells the two apart
 * (only a first order can be closed with closeOrder).
 */
public class ActivityReFee extends ActivityFee {
}
