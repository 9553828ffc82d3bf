/*
 * Serializable wrapper around a mutable list of BaseModel items, with null-tolerant helpers to
 * count, append, replace, insert and remove entries; concrete list models only fix the element
 * type.
 */
package com.peltaria.colourfulshare.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class AbstractListModel<T extends BaseModel> implements Serializable {
	private static final long serialVersionUID = 4651448212132413123L;
	public List<T> data = new ArrayList<T>();

	protected AbstractListModel() {

	}

	public int getNumber() {
		return data == null ? 0 : data.size();
	}

	public List<T> getListdata() {
		return data;
	}

	public void addMoreListData(List<T> newData) {
		if (newData != null && data != null) {
			data.addAll(newData);
		}
	}

	/**
	 * When data is null the given list itself is adopted; otherwise its items are copied into the
	 * existing list, so later changes to newData are not seen here.
	 */
	public void setListData(List<T> newData) {
		if (newData != null) {
			if (data == null) {
				data = newData;
			} else {
				data.clear();
				data.addAll(newData);
			}
		}
	}

	public void insertData(int pos, T item) {
		if (item != null && data != null) {
			// pos may equal size, which appends at the end.
			if (pos >= 0 && pos <= data.size()) {
				data.add(pos, item);
			}
		}
	}

	public void removeData(int pos) {
		if (pos != -1 && pos < data.size()) {
			data.remove(pos);
		}
	}

	public boolean removeData(T t) {
		return data.remove(t);
	}
}
