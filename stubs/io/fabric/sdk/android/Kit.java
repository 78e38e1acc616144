// Stand-in for the crash-reporting framework's Kit base class (not the real library).
package io.fabric.sdk.android;

/**
 * Has no abstract members here, unlike the real Kit.
 */
public abstract class Kit {
}
