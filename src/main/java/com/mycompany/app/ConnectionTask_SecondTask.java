/*
 * Sends one SOAP request in the background and shows the outcome in a dialog. The constructor used
 * sets trigger, which decides whether the Caller gets a single object or a list. After the call,
 * onPostExecute parses the response as a bracketed, comma-separated pair and shows the success
 * dialog only when the first value is true. Every other answer, including a one-value response,
 * shows the busy dialog.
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

public class ConnectionTask_SecondTask extends AsyncTask<String, Void, Void> {

	String response = "";
	MySoapService service;
	ArrayList<MySoapObject> objects;
	Boolean trigger;
	Context context;
	String seq;
	MySoapObject object;

	public ConnectionTask_SecondTask(Context context,
			MySoapService service, ArrayList<MySoapObject> objects, String seq) {
		this.service = service;
		this.objects = objects;
		this.trigger = false;
		this.context = context;
		this.seq = seq;
	}

	/**
	 * Single-object form: objects stays null and trigger is true, so doInBackground passes object
	 * instead.
	 */
	public ConnectionTask_SecondTask(Context context,
			MySoapService service, MySoapObject object, String seq) {
		this.service = service;
		this.object = object;
		this.trigger = true;
		this.context = context;
		this.seq = seq;
	}

	@Override
	protected void onPreExecute() {
		System.out.println("Start Second Task");
	}

	@Override
	protected Void doInBackground(String... arg0) {

		if (this.trigger == true) {
			Caller caller = new Caller(this.service, this.object);
			this.response = caller.Call();
		} else {
			Caller caller = new Caller(this.service, this.objects);
			this.response = caller.Call();
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void v) {
		System.out.println("Response: " + this.response);
		// Example: '[true,123]' splits into '[true' and '123]'; brackets become spaces and spaces
		// are removed, leaving 'true' and '123', which selects the success dialog. A response with
		// no comma yields one value and falls to the busy dialog.
		String[] values = this.response.split(",");

		if (values.length >= 2) {
			values[0] = values[0].replace('[', ' ');
			values[0] = values[0].replace(" ", "");
			values[1] = values[1].replace(']', ' ');
			values[1] = values[1].replace(" ", "");

			if (values[0].equals("true") == true) {
				new AlertDialog.Builder(this.context)
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle("領獎提示")
						.setMessage("恭喜您！！完成任務獲得免費MyCard！提醒您可到我的點數查看目前免費MyCard點數")
						.setPositiveButton("確定",
								new DialogInterface.OnClickListener() {

									// The dialog buttons only dismiss the dialog; no follow-up
									// action is taken.
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).show();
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
