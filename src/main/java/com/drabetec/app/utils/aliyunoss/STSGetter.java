/*
 * Fetches temporary OSS credentials with a blocking request on ApiBase's shared client and turns
 * the JSON answer into an OSSFederationToken. Transport, parse and status failures all reach the
 * SDK as a ClientException.
 */
package com.drabetec.app.utils.aliyunoss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.drabetec.app.utils.api.ApiBase;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import okhttp3.Request;
import okhttp3.Response;

/**
 * OSS credentials from the app server: a GET of stsServerUrl answers
 * {"StatusCode":200,"AccessKeyId","AccessKeySecret","SecurityToken","Expiration"} (optionally inside "data").
 * The SDK calls this on its own thread and caches the token until it expires.
 */
public class STSGetter extends OSSFederationCredentialProvider {

    /**
     * Fixed at construction, so every token refresh requests the same URL.
     */
    private final String stsServerUrl;

    public STSGetter(String stsServerUrl) {
        this.stsServerUrl = stsServerUrl;
    }

    @Override
    public OSSFederationToken getFederationToken() throws ClientException {
        // try-with-resources closes the response, and with it the body, on every path, including
        // the throws below.
        try (Response response = ApiBase.genericClient().newCall(new Request.Builder().url(stsServerUrl).build()).execute()) {
            JsonObject json = new Gson().fromJson(response.body().string(), JsonObject.class);
            // Unwraps a "data" object when present, so both answer shapes are read by the same
            // code below.
            if (json != null && json.has("data") && json.get("data").isJsonObject()) {
                json = json.getAsJsonObject("data");
            }
            // StatusCode is checked only when it is present. A missing AccessKeyId counts as
            // failure even on HTTP 200.
            if (!response.isSuccessful() || json == null || !json.has("AccessKeyId")
                    || (json.has("StatusCode") && json.get("StatusCode").getAsInt() != 200)) {
                throw new ClientException("STS request failed: " + response.code() + " " + json);
            }
            // All four fields must be present; a missing one throws a NullPointerException, which
            // is wrapped below.
            return new OSSFederationToken(json.get("AccessKeyId").getAsString(), json.get("AccessKeySecret").getAsString(),
                    json.get("SecurityToken").getAsString(), json.get("Expiration").getAsString());
        } catch (ClientException e) {
            // Rethrown unchanged so the generic catch below does not wrap it a second time.
            throw e;
        } catch (Exception e) {
            // Covers IOException from the call, JSON syntax errors, a null body and missing or
            // non-string fields.
            throw new ClientException(e);
        }
    }
}
