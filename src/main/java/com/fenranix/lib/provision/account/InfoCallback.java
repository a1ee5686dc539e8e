/*
 * Parses the info response that InitTask requested and passes the result to the owning
 * AccountPage. For status "0" or "6", the data field is saved to LocalStore. Only "0" clears the
 * page's message; any other status copies the response's message instead. buildLayout runs only
 * after a successful parse, and on JSONException the trace is printed and no layout is built.
 */
package com.fenranix.lib.provision.account;

import com.fenranix.lib.ApiCallBack;
import com.fenranix.lib.LocalStore;

import org.json.JSONException;
import org.json.JSONObject;

class InfoCallback extends ApiCallBack {
     private final InitTask task;

    InfoCallback(InitTask initTask){
        this.task=initTask;
    }
                @Override
                public void run() {
                     String result = (String) getInfo().get("info");
                    try{
                        JSONObject jsonObject = new JSONObject(result);
                        String status = jsonObject.optString("status");
                        String data = jsonObject.optString("data");
                        if (status != null && (status.equals("0") || status.equals("6"))) {
                            // optString yields an empty string for a missing data field, and that
                            // is what gets saved.
                            LocalStore.getInstance(task.owner.context).save(data);
                        }
                        if (status != null && status.equals("0")) {
                            task.owner.message = null;
                        } else {
                            task.owner.message = jsonObject.optString("message");
                        }
                        task.owner.buildLayout();
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            }
