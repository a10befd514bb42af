/*
 * Keeps one lazily created, shared list of text translations sent by the server. UpdatableList
 * drives the refresh: it issues the TRANSLATIONS request and passes the response to parseAndSave,
 * which swaps in a newly parsed list. getByCode then finds an entry by enum constant name,
 * ignoring case.
 */
package com.zenberel.delivery.client.model.translations;

import com.zenberel.delivery.client.api.Method;
import com.zenberel.delivery.client.api.Request;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.model.UpdatableList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class TranslateList extends UpdatableList<Translate>
{
	/**
	 * Volatile so that a list swapped in by parseAndSave is visible to readers on other threads;
	 * the list is replaced whole and never changed in place.
	 */
	volatile List<Translate> translates = new ArrayList<>();
	private static TranslateList translateList;

	/**
	 * Creation is synchronized on the class, so concurrent first callers share one instance.
	 */
	public static TranslateList getInstance()
	{
		synchronized (TranslateList.class)
		{
			if (translateList == null)
			{
				translateList = new TranslateList();
			}
		}
		return translateList;
	}

	@Override
	public List<Translate> getItems()
	{
		return translates;
	}

	@Override
	protected long getUpdatePeriod()
	{
		return 0;
	}

	@Override
	protected Request getUpdateRequest()
	{
		return new Request(Method.TRANSLATIONS);
	}

	@Override
	protected void parseAndSave(Response response) throws JSONException
	{
		if (response.isSuccess()) {
			// The list is replaced, not cleared. A failed response keeps the previous
			// translations, and an exception partway through keeps them too.
			List<Translate> parsed = new ArrayList<>();
			JSONArray jsonArray = response.getJson().getJSONArray("translations");
			for (int i = 0; i < jsonArray.length(); i++) {
				Translate translate = new Translate(jsonArray.getJSONObject(i));
				parsed.add(translate);
			}
			translates = parsed;
		}
	}

	/**
	 * Returns the first translation whose code equals the constant's name ignoring case, or null
	 * if none matches, for example before the first successful update.
	 */
	public Translate getByCode(TranslationCode translationCode) {
		for (Translate translate : translates) {
			if (translate.getCode().equalsIgnoreCase(translationCode.toString())) {
				return translate;
			}
		}
		return null;
	}
}
