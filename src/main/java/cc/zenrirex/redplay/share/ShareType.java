/*
 * Lists five share destinations as plain constants with no attached data.
 */
package cc.zenrirex.redplay.share;

public enum ShareType {
    QQ, QQZONE, WEXIN, FRIENDS, SINA
}
