package com.mycompany.app;

/** Called back by ConnectionTask_VerifyOpen when the mission service has taken the launch. */
public interface corona_interface {
	void Second_Task(String seq);
}
