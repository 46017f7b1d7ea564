/*
 * Declares no fields or methods; only the implicit no-argument constructor exists.
 */
package com.renbevia.tnqd.bean;

public class BankListBean {
}
