/*
 * Declares an empty class whose NewApi lint warnings are suppressed.
 */
package com.torbetia.controllers;

import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class UIController {

}
