/*
 * Builds preconfigured ConfirmDialogBuilder instances for family membership, incoming messages,
 * re-login, updates, logout, cache cleaning, device power and binding, tips and contact deletion,
 * plus a LoadingDialog. Most methods read text from string resources through EApplication, format
 * any arguments into it, and create the builder on a given activity or on EApplication's top
 * activity. They then set the title, message, buttons and cancel flags and return the builder to
 * the caller. Every negative button set here receives a NoopClickListener.
 */
package com.lornelio.ehome.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lornelio.ehome.R;
import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.EApplication;
import com.lornelio.ehome.ui.base.BaseActivity;
import com.lornelio.ehome.widget.dialog.builder.ConfirmDialogBuilder;

public class DialogFactory {
	
	/**
	 * Type codes for createFamilyDialog. TYPE_JOIN and TYPE_JOIN_CLEAR select the same join texts,
	 * and any other value, TYPE_QUIT included, selects the quit texts.
	 */
	final public static int TYPE_JOIN = 1;
	final public static int TYPE_JOIN_CLEAR = 2;
	final public static int TYPE_QUIT = 3;		//退出

	
	/**
	 * Picks one of four templates by type and by whether UserSession reports isOnlyHimSelf, then
	 * formats name into it.
	 */
	public static final ConfirmDialogBuilder createFamilyDialog(int type, ConfirmDialogBuilder.ConfirmListener confirmListener, String name) {
		String msg;
		if (type == TYPE_JOIN) {
			if(UserSession.getInstance().isOnlyHimSelf()){
		        msg = EApplication.getInstance().getString(R.string.enter_family__);
		      }else{
		        msg = EApplication.getInstance().getString(R.string.enter_family___everything_clear);
		      }
		} else if(type == TYPE_JOIN_CLEAR) {
			if(UserSession.getInstance().isOnlyHimSelf()){
		        msg = EApplication.getInstance().getString(R.string.enter_family__);
		      }else{
		        msg = EApplication.getInstance().getString(R.string.enter_family___everything_clear);
		      }
		} else {
			if(UserSession.getInstance().isOnlyHimSelf()){
		        msg = EApplication.getInstance().getString(R.string.quit_family__);
		      }else{
		        msg = EApplication.getInstance().getString(R.string.quit_family___everything_clear);
		      }
		}
		
		// String.format ignores name if the template has no specifier, and throws if the template
		// expects more than one argument.
		String message =  String.format(msg, name);
		
		// Uses whatever activity EApplication reports on top, so the caller passes no activity.
		Activity topActivity = EApplication.getInstance().getTopActivity();
		ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(topActivity).builder();

		dialog.setTitle("") ;
		dialog.setMessage(message) ;
		dialog.setPositiveButton("", confirmListener) ;
		// With cancelling off and no negative button, the positive button is the only button this
		// dialog is given.
		dialog.setCancelable(false) ;
		dialog.setCanceledOnTouchOutside(false) ;
		return dialog;
	}
	
	
	/**
	 * Formats primaryInfo and then sendUserID into the template, in that order.
	 */
	public static final ConfirmDialogBuilder createSendMessageDialog(ConfirmDialogBuilder.ConfirmListener confirmListener, String sendUserID, String primaryInfo) {
		String name = String.format(EApplication.getInstance().getString(R.string._send_message___enter_look) , primaryInfo, sendUserID );
		Activity topActivity = EApplication.getInstance().getTopActivity();
		ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(topActivity).builder();

		dialog.setTitle("") ;
		dialog.setMessage(name) ;
		dialog.setPositiveButton("", confirmListener) ;
		dialog.setNegativeButton("", new NoopClickListener()) ;
		// Back-press cancelling is allowed, but outside touches are not.
		dialog.setCancelable(true) ;
		dialog.setCanceledOnTouchOutside(false) ;
		return dialog;
	}
	

	/**
	 * Built like the family dialog, with a single positive button and no cancelling, but its text
	 * needs no formatting.
	 */
	public static final ConfirmDialogBuilder createReloginDialog(ConfirmDialogBuilder.ConfirmListener confirmListener) {
		String name = EApplication.getInstance().getString(R.string.relogin_tip);
		Activity topActivity = EApplication.getInstance().getTopActivity();
		ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(topActivity).builder();

		dialog.setTitle("") ;
		dialog.setMessage(name) ;
		dialog.setPositiveButton("", confirmListener) ;
		dialog.setCancelable(false) ;
		dialog.setCanceledOnTouchOutside(false) ;
		return dialog;
	}
	

	/**
	 * The message is the forced or normal update prompt, a newline, then change; a null change is
	 * appended as the text "null".
	 */
	public static final ConfirmDialogBuilder createUpdateDialog(boolean isForce, String change, BaseActivity activity, ConfirmDialogBuilder.ConfirmListener confirmListener) {
		String name = null;
        if(isForce){
            name = EApplication.getInstance().getString(R.string._update_now);
        }else{
            name = EApplication.getInstance().getString(R.string.update_now);
        }
        name +=  "\n" +  change;

		// Built on the passed activity rather than the top activity.
		ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(activity).builder();

		dialog.setTitle(EApplication.getInstance().getString(R.string.find_new_version));
		dialog.setMessage(name) ;
		dialog.setPositiveButton("", confirmListener) ;
		// The negative button and both cancel flags all follow isForce. True adds a no-op negative
		// button and allows cancelling; false leaves only the positive button and disallows
		// cancelling.
		if(isForce){
			dialog.setNegativeButton("", new NoopClickListener()) ;
	    }
		dialog.setCanceledOnTouchOutside(isForce);
		dialog.setCancelable(isForce) ;
		
		return dialog;
	}
	
	/**
	 * Asks for logout confirmation on the given activity, with positive and no-op negative
	 * buttons, cancelable by back press and by outside touch.
	 */
	public static final ConfirmDialogBuilder createLogoutDialog( BaseActivity activity,ConfirmDialogBuilder.ConfirmListener sureListener) {
        String message = EApplication.getInstance().getString(R.string.sure_to_logout_) ;
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity).builder();
        builder.setTitle("") ;
        builder.setMessage(message) ;
        builder.setPositiveButton("", sureListener) ;
        builder.setNegativeButton("", new NoopClickListener()) ;
        builder.setCancelable(true) ;
        builder.setCanceledOnTouchOutside(true) ;
        return builder;
    }
	
	/**
	 * Configured exactly like createLogoutDialog, from the same string resource.
	 */
	public static final ConfirmDialogBuilder createLogoutConfirmDialog( BaseActivity activity,ConfirmDialogBuilder.ConfirmListener sureListener) {
        String message = EApplication.getInstance().getString(R.string.sure_to_logout_) ;
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity).builder();
        builder.setTitle("") ;
        builder.setMessage(message) ;
        builder.setPositiveButton("", sureListener) ;
        builder.setNegativeButton("", new NoopClickListener()) ;
        builder.setCancelable(true) ;
        builder.setCanceledOnTouchOutside(true) ;
        return builder;
    }


	/**
	 * Configured like the logout dialogs, with the cache-cleaning text.
	 */
	public static final ConfirmDialogBuilder createCleanCacheDialog( BaseActivity activity,ConfirmDialogBuilder.ConfirmListener sureListener) {
        String message = EApplication.getInstance().getString(R.string.sure_to_clean_cache_) ;
        ConfirmDialogBuilder builder = new ConfirmDialogBuilder(activity).builder();
        builder.setTitle("") ;
        builder.setMessage(message) ;
        builder.setPositiveButton("", sureListener) ;
        builder.setNegativeButton("", new NoopClickListener()) ;
        builder.setCancelable(true) ;
        builder.setCanceledOnTouchOutside(true) ;
        return builder;
    }
	
	
	public static final ConfirmDialogBuilder createLowPowerDialog(String deviceName, int percent, ConfirmDialogBuilder.ConfirmListener confirmListener) {
		// Formats deviceName and then percent into the low-power template; percent is passed as an
		// int, so the template must accept an integer there.
		String name = String.format(EApplication.getInstance().getString(R.string._watch_low_power___enter_look) , deviceName, percent );
		String buttonMesage = EApplication.getInstance().getString(R.string.go_to_look);
		Activity topActivity = EApplication.getInstance().getTopActivity();
		ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(topActivity).builder();

		dialog.setTitle("");
		dialog.setMessage(name);
		// The positive button gets an explicit go_to_look label, unlike most dialogs here.
		dialog.setPositiveButton(buttonMesage, confirmListener);
		dialog.setNegativeButton("", new NoopClickListener());
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
	

	/**
	 * Formats watchSn into the bound-watch template and gives the single positive button the
	 * knowned label; cancelable by back press and by outside touch.
	 */
	public static final ConfirmDialogBuilder createBindedWatchDialog(String watchSn, ConfirmDialogBuilder.ConfirmListener confirmListener) {
		String name = String.format(EApplication.getInstance().getString(R.string._binded_watch) , watchSn);
		String buttonMesage = EApplication.getInstance().getString(R.string.knowned);
		Activity topActivity = EApplication.getInstance().getTopActivity();
		ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(topActivity).builder();

		dialog.setTitle("") ;
		dialog.setMessage(name);
		dialog.setPositiveButton(buttonMesage, confirmListener);
		dialog.setCancelable(true) ;
		dialog.setCanceledOnTouchOutside(true) ;
		return dialog;
	}
	
	/**
	 * Configured like createBindedWatchDialog, but with the unbound-watch template.
	 */
	public static final ConfirmDialogBuilder createUnbindedWatchDialog(String watchSn, ConfirmDialogBuilder.ConfirmListener confirmListener) {
		String name = String.format(EApplication.getInstance().getString(R.string._unbinded_watch) , watchSn);
		String buttonMesage = EApplication.getInstance().getString(R.string.knowned);
		Activity topActivity = EApplication.getInstance().getTopActivity();
		ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(topActivity).builder();

		dialog.setTitle("") ;
		dialog.setMessage(name);
		dialog.setPositiveButton(buttonMesage, confirmListener);
		dialog.setCancelable(true) ;
		dialog.setCanceledOnTouchOutside(true) ;
		return dialog;
	}
	
	/**
	 * Only constructs the LoadingDialog for the activity; nothing else is set.
	 */
	public static LoadingDialog createLoadingDialog(BaseActivity activity) {
		return new LoadingDialog(activity);
	}
	
	/**
	 * Click listener that does nothing, given to negative buttons; each call site creates a new
	 * instance.
	 */
	public static class NoopClickListener implements View.OnClickListener {
    	@Override
    	public void onClick(View v) {}
    }

	/**
	 * Unlike most methods here, reads its title and message from the given context, and the
	 * message comes from any string resource id the caller passes.
	 */
	public static ConfirmDialogBuilder createTipDialog(Context context,int stringID, ConfirmDialogBuilder.ConfirmListener confirmListener) {
		ConfirmDialogBuilder tipDialog = new ConfirmDialogBuilder(context).builder();
		tipDialog.setTitle(context.getString(R.string.tip));
		tipDialog.setMessage(context.getString(stringID));
		tipDialog.setPositiveButton("", confirmListener);
		tipDialog.setNegativeButton("", new NoopClickListener());
		tipDialog.setCancelable(true);
		tipDialog.setCanceledOnTouchOutside(false);
		return tipDialog;
	}


	/**
	 * Title and message come from the contact-deletion strings; back press cancels, outside
	 * touches do not.
	 */
	public static final ConfirmDialogBuilder createDeleteContactsDialog(ConfirmDialogBuilder.ConfirmListener confirmListener) {
		String info = EApplication.getInstance().getString(R.string.contacts_delet_info);
		Activity topActivity = EApplication.getInstance().getTopActivity();
		ConfirmDialogBuilder dialog = new ConfirmDialogBuilder(topActivity).builder();

		dialog.setTitle(EApplication.getInstance().getString(R.string.contacts_delet_title));
		dialog.setMessage(info) ;
		dialog.setPositiveButton("", confirmListener) ;
		dialog.setNegativeButton("", new NoopClickListener()) ;
		dialog.setCancelable(true) ;
		dialog.setCanceledOnTouchOutside(false) ;
		return dialog;
	}

}
