/*
 * Single-method callback that commands use to report an index, such as a segment number or an OTP
 * key position.
 */
package app.veldatix.commands;

interface IndexCallback {
    void onIndex(int index);
}
