/*
 * Checks with the server that a mission app was opened and, on success, hands on to the reward
 * step. The constructor stores the parameter list and sequence, and doInBackground sends the list
 * through a Caller. onPostExecute, on the UI thread, calls Second_Task on the given CallReward
 * when the response is exactly 'true'.
 */
package com.mycompany.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.util.ArrayList;

import tw.com.MyCard.SOAP.Caller;
import tw.com.MyCard.SOAP.MySoapObject;
import tw.com.MyCard.SOAP.MySoapService;

public class ConnectionTask_VerifyOpen extends AsyncTask<String, Void, Void> {

	MySoapObject object;
	String response = "";
	String MyGameID = "";
	String seq = "";
	MySoapService service;
	ArrayList<MySoapObject> objects;
	Context context;
	CallReward my_interface;
	Caller caller;

	public ConnectionTask_VerifyOpen(Context context,
			MySoapService service, ArrayList<MySoapObject> objects, String seq,
			CallReward my_interface) {

		for(int i = 0 ; i < objects.size() ;i++){
			System.out.println("Initialize Object: " + objects.get(i).get_Object_Label() + ", " + objects.get(i).get_Object_Contents());
		}
		System.out.println("Initialize SEQ: " + seq);
		this.service = service;
		this.objects = objects;
		this.seq = seq;
		this.context = context;
		this.my_interface = my_interface;
		this.caller = null;

	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(String... arg0) {

		for(int i = 0 ; i < objects.size() ;i++){
			System.out.println("Sending Object: " + objects.get(i).get_Object_Label() + ", " + objects.get(i).get_Object_Contents());
		}
		caller = new Caller(this.service, this.objects);
		this.response = caller.Call();
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		System.out.println("Response 1: " + this.response);
		// The comparison is exact and case-sensitive, and the response is not trimmed or split, so
		// '[true]' or 'True' takes the busy-dialog branch.
		if (this.response.equals("true") == true) {

			// seq is the value captured at construction, not the reward object's current field.
			my_interface.Second_Task(seq);
		} else {
			new AlertDialog.Builder(this.context)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle("領獎提示")
					.setMessage("系統忙碌中,請稍後再試！")
					.setPositiveButton("確定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							}).show();
		}
	}
}
