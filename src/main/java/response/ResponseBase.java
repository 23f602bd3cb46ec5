/*
 * Fills a response object's fields from JSON, either by parsing text through parse or by taking a
 * ready object through fromJson. Malformed text is logged and leaves every field unchanged.
 */
package response;

import java.io.Serializable;

import json.JsonFieldMapper;
import logging.ErrorLogger;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseBase implements Serializable {
  private final String TAG = "ResponseBase";

  /**
   * Recurses up to ResponseBase first, so superclass fields are filled before each subclass's
   * fields.
   */
  private void populateFields(Class clazz, JSONObject jObj) {
    if (clazz == ResponseBase.class) {
      JsonFieldMapper.fill(clazz, this, jObj);
    } else {
      populateFields(clazz.getSuperclass(), jObj);
      JsonFieldMapper.fill(clazz, this, jObj);
    }
  }

  public void parse(String json) {
    try {
      fromJson(new JSONObject(json));
    } catch (JSONException e) {
      ErrorLogger.logError(TAG, e);
    }
  }

  public void fromJson(JSONObject jsonObject) {
    populateFields(getClass(), jsonObject);
  }
}
