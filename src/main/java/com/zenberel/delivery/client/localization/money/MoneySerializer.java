/*
 * Lets the activeandroid TypeSerializer framework store Money values as byte arrays, using
 * standard Java object serialization to write them and read them back.
 */
package com.zenberel.delivery.client.localization.money;

import com.activeandroid.sebbia.serializer.TypeSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public class MoneySerializer extends TypeSerializer {

	@Override
	public Class<Money> getDeserializedType() {
		return Money.class;
	}

	@Override
	public Class<byte[]> getSerializedType() {
		return byte[].class;
	}

	/**
	 * Returns null instead of throwing when writing raises IOException.
	 */
	@Override
	public Object serialize(Object entity) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			ObjectOutput out = new ObjectOutputStream(bos);
			out.writeObject(entity);
			out.close();
			return bos.toByteArray(); 
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * Any failure, including data that is not a byte array or bytes that do not hold a Money,
	 * prints the stack trace and returns null. Callers must therefore handle a null Money.
	 */
	@Override
	public Object deserialize(Object data) {
		try {
			ObjectInputStream inputStream = new ObjectInputStream(
					new ByteArrayInputStream((byte[]) data));
			Money read = (Money) inputStream.readObject();
			inputStream.close();
			return read;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
