/*
 * Declares an empty class with no fields or methods.
 */
package cn.zenbedex.captchalib;

public class EmptyMarker {
}
