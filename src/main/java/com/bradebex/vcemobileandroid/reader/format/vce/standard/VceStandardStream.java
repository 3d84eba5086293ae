/*
 * Wraps another Stream and forwards every overridden operation to it unchanged, including close,
 * so closing the wrapper also closes the wrapped stream. The standard reader passes this class to
 * the question factory as the stream type, and getWrappedStream hands back the inner stream for
 * code that needs it directly.
 */
package com.bradebex.vcemobileandroid.reader.format.vce.standard;

import com.bradebex.vcemobileandroid.reader.stream.Stream;

public class VceStandardStream extends Stream {

  private final Stream stream;

  public VceStandardStream(Stream stream) {
    this.stream = stream;
  }

  @Override
  public void close() {
    this.stream.close();
  }

  @Override
  public int getSize() {
    return this.stream.getSize();
  }

  @Override
  public void move(int position) {
    this.stream.move(position);
  }

  @Override
  public int getPosition() {
    return this.stream.getPosition();
  }

  @Override
  public byte[] read(int byteCount) {
    return this.stream.read(byteCount);
  }

  @Override
  public int readByte() {
    return this.stream.readByte();
  }

  @Override
  public int readIntRawValue() {
    return this.stream.readIntRawValue();
  }

  @Override
  public short readShortRawValue() {
    return this.stream.readShortRawValue();
  }

  @Override
  public boolean isNeededToSwapBytes() {
    return this.stream.isNeededToSwapBytes();
  }

  public Stream getWrappedStream() {
    return this.stream;
  }
}
