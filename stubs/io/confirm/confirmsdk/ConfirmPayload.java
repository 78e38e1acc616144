// Stand-in for the ID-capture SDK's result (not the real library): the captured document and face
// images as JPEG bytes.
package io.confirm.confirmsdk;

public class ConfirmPayload {

  private final byte[] frontImage;
  private final byte[] faceImage;

  ConfirmPayload(byte[] frontImage, byte[] faceImage) {
    this.frontImage = frontImage;
    this.faceImage = faceImage;
  }

  public byte[] getFrontImage() {
    return frontImage;
  }

  public byte[] getFaceImage() {
    return faceImage;
  }
}
