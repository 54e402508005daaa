/*
 * Provides one shared ActionManager through lazily initialized double-checked locking, and hands
 * out action objects for addresses, agencies, apps, parcels, reports, settings and more. The
 * manager holds no state besides the singleton reference, and every getter constructs a new
 * action, so callers never share an action instance through it.
 */
package com.cyderix.action;

import com.cyderix.framework.action.AddressAction;
import com.cyderix.framework.action.AgencyAction;
import com.cyderix.framework.action.AppAction;
import com.cyderix.framework.action.CivicIdAction;
import com.cyderix.framework.action.ConditionAction;
import com.cyderix.framework.action.ContactAction;
import com.cyderix.framework.action.ParcelAction;
import com.cyderix.framework.action.ProfessionalAction;
import com.cyderix.framework.action.ReportAction;
import com.cyderix.framework.action.SettingAction;
import com.cyderix.framework.action.V3Action;

public class ActionManager {
	
	/**
	 * Marked volatile so that a thread reading a non-null reference in the unlocked check also
	 * sees the fully constructed object, under the Java memory model.
	 */
	private static volatile ActionManager instance = null;
	
	private ActionManager(){
		
	}
	
	public static ActionManager buildActions(){
        // The unlocked check skips synchronization once the instance exists; the second check
        // inside the lock stops two threads that both saw null from each creating one.
        if (instance == null)
        {
            synchronized (ActionManager.class)
            {
                if (instance == null)
                {
                    instance = new ActionManager();
                }
            }
        }

        return instance;
	}
	
	/**
	 * Returns a fresh AddressAction on each call; like the other getters, nothing is cached.
	 */
	public AddressAction getAddressAction()
	{
		return new AddressAction();
	}
	
	public AgencyAction getAgencyAction()
	{
		return new AgencyAction();
	}
	
	public AppAction getAppAction()
	{
		return new AppAction();
	}

	public CivicIdAction getCivicIdAction() {
		return new CivicIdAction();
	}

	public ConditionAction getConditionAction() {
		return new ConditionAction();
	}

	public ContactAction getContactAction()
	{
		return new ContactAction();
	}
	
	public ParcelAction getParcelAction()
	{
		return new ParcelAction();
	}
	
	public ProfessionalAction getProfessionalAction()
	{
		return new ProfessionalAction();
	}
	
	public ReportAction getReportAction()
	{
		return new ReportAction();
	}
	
	public SettingAction getSettingAction()
	{
		return new SettingAction();
	}
	
	public V3Action getV3Action()
	{
		return new V3Action();
	}

}
