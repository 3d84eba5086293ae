/*
 * Serializes a task handle across a Parcel: the task id, the service class, an optional callbacks
 * receiver and a receiver class. writeToParcel and CREATOR must read and write these in the same
 * order: receiver class, task id, presence byte, receiver if present, then service class. The a
 * method passes the stored task id and service class, with the given context, request id and
 * callbacks, on to j.a.
 */
package com.peltadex.groundy;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

class AttachedTaskHandlerImpl implements TaskHandler {

  public static final Parcelable.Creator<AttachedTaskHandlerImpl> CREATOR = new Parcelable.Creator<AttachedTaskHandlerImpl>() {
    @Override
    public AttachedTaskHandlerImpl createFromParcel(Parcel source) {
      // Used only for readParcelable of the receiver, so its class resolves through this class's
      // loader.
      ClassLoader classLoader = AttachedTaskHandlerImpl.class.getClassLoader();
      Class<? extends t> receiverClass =
              (Class<? extends t>) source.readSerializable();
      long taskId = source.readLong();
      CallbacksReceiver callbacksReceiver = null;
      // A zero byte means writeToParcel saw a null receiver and wrote nothing for it, so nothing
      // is read here.
      if (source.readByte() != 0) {
        callbacksReceiver = source.readParcelable(classLoader);
      }
      Class<? extends GroundyService> serviceClass =
              (Class<? extends GroundyService>) source.readSerializable();

      return new AttachedTaskHandlerImpl(taskId, serviceClass, callbacksReceiver, receiverClass);
    }

    @Override
    public AttachedTaskHandlerImpl[] newArray(int size) {
      return new AttachedTaskHandlerImpl[size];
    }
  };

  private final long taskId;

  private final CallbacksReceiver callbacksReceiver;

  private final Class<? extends t> receiverClass;

  private final Class<? extends GroundyService> serviceClass;

  AttachedTaskHandlerImpl(long taskId,
                          Class<? extends GroundyService> serviceClass,
                          CallbacksReceiver callbacksReceiver,
                          Class<? extends t> receiverClass) {
    this.taskId = taskId;
    this.serviceClass = serviceClass;
    this.callbacksReceiver = callbacksReceiver;
    this.receiverClass = receiverClass;
  }

  @Override
  public void a(Context context, int requestId, o callbacks) {
    j.a(context, taskId, requestId, callbacks, serviceClass);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    // Any change to this write order must be mirrored in createFromParcel, or every later field is
    // read from the wrong bytes.
    dest.writeSerializable(receiverClass);
    dest.writeLong(taskId);
    // write a flag telling whether the receiver is not null
    dest.writeByte((byte) (callbacksReceiver == null ? 0 : 1));
    if (callbacksReceiver != null) {
      dest.writeParcelable(callbacksReceiver, flags);
    }
    dest.writeSerializable(serviceClass);
  }
}
