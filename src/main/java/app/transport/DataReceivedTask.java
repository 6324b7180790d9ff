/*
 * Delivers one received chunk to a listener in one of two ways, chosen by the task's
 * useInputStream flag. It either sends a progress event carrying the offset, length, sequence and
 * bytes, or appends the chunk to a ReceivedDataStream held on the task. That stream is created and
 * handed to the listener with the first chunk. RemoteExceptions from the listener are swallowed,
 * and a stream failure closes the stream.
 */
package app.transport;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableNetworkListener;

import app.stream.ReceivedDataStream;

public final class DataReceivedTask implements Runnable {
	public final int offset;
	public final ByteArray buffer;
	public final int sequence;
	public final Repeater task;
	public final ParcelableNetworkListener listener;

	public DataReceivedTask(Repeater task, int offset, ByteArray buffer, int sequence, ParcelableNetworkListener listener) {
		this.task = task;
		this.offset = offset;
		this.buffer = buffer;
		this.sequence = sequence;
		this.listener = listener;
	}

	@Override
	public void run() {
		if (!this.task.useInputStream) {
			// Length comes from getDataLength, so only that many leading bytes of the buffer are
			// data.
			int length = this.buffer.getDataLength();
			byte[] content = this.buffer.getBuffer();
			ParcelableNetworkListener listener = this.listener;
			DefaultProgressEvent event = new DefaultProgressEvent(0);
			event.a = this.offset;
			event.b = length;
			event.c = this.sequence;
			event.e = content;
			try {
				listener.onDataReceived(event);
			} catch (RemoteException e) {
			}
		} else {
			try {
				// The first chunk creates the stream, stores it on the task and sets its sequence,
				// read timeout and first buffer before the listener receives it, so later chunks
				// only append.
				if (this.task.inputStream == null) {
					this.task.inputStream = new ReceivedDataStream();

					this.task.inputStream.sequence = this.sequence;
					this.task.inputStream.readTimeout = this.task.config.readTimeout;
					this.task.inputStream.append(this.buffer);
					this.listener.onInputStreamGet(this.task.inputStream);
				} else {
					this.task.inputStream.append(this.buffer);
				}
			} catch (Exception e) {
				try {
					// The stream is closed only if it was created; close errors and the original
					// exception are both dropped.
					if (this.task.inputStream != null) {
						this.task.inputStream.close();
					}
				} catch (RemoteException e1) {
				}
			}
		}
	}
}
