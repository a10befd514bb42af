/*
 * Delivers alert messages to whichever BaseActivity is current and shows each one as a
 * DAlertDialog on the main thread. A single enum instance registers itself for activity changes
 * when it is built. postMessage shows a message at once, or queues it when no activity is current,
 * and onActivityDidAppear later empties that queue. Messages are immutable values made through
 * MessageBuilder or the two-string shortcut, and Message.show routes back into postMessage. The
 * queue object is also the lock, so posting and draining never interleave.
 */
package com.zenberel.delivery.client.ui.alerts;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.zenberel.delivery.client.DostavistaClientApplication;
import com.zenberel.delivery.client.ui.BaseActivity;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Because the enum has a single constant, there is one JVM-wide instance, and its constructor runs
 * once, on first use of the class.
 */
public enum Messenger implements BaseActivity.OnCurrentActivityChangedListener {
    INSTANCE;

    public static Messenger getInstance() {
        return INSTANCE;
    }

    /**
     * Holds messages posted while no activity was current, in arrival order. It is also the
     * monitor that guards both postMessage and the drain in onActivityDidAppear.
     */
    private Queue<Message> delayedMessages = new LinkedList<>();

    /**
     * Registers once, when the enum constant is built, so that onActivityDidAppear can flush
     * queued messages to the next activity.
     */
    Messenger() {
        BaseActivity.addOnCurrentActivityChangedListener(this);
    }

    public void postMessage(String title, String message){
        // Shortcut for a plain informational alert: no buttons, no cancel listener, Icon.NONE,
        // cancellable, and standard buttons not hidden.
        postMessage(new Message(title, message, null, null, null, Icon.NONE, true,null, false));
    }

    public void postMessage(Message message){
        // Holding the queue's lock stops this check-then-queue step from interleaving with the
        // drain in onActivityDidAppear.
        synchronized (delayedMessages) {
            BaseActivity context = BaseActivity.getCurrentActivity();
            if (context == null){
                delayedMessages.offer(message);
            } else {
                presentMessageAsAlert(context, message);
            }
        }
    }

    private void presentMessageAsAlert(final Context context, final Message message) {
        // Dialogs must be built on the UI thread. From any other thread the call reposts itself to
        // the main looper, and that second pass falls through to the show branch.
        if (Looper.myLooper() != Looper.getMainLooper()){
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    presentMessageAsAlert(context, message);
                }
            });
        } else {
            new DAlertDialog(context, message).show();
        }
    }

    @Override
    public void onActivityDidAppear(Activity context) {
        // Shows the queued messages on the newly visible activity in posting order, then clears
        // the queue. Doing both under the lock means a concurrent postMessage cannot add an entry
        // that clear would then drop.
        synchronized (delayedMessages) {
            for(Message message : delayedMessages){
                presentMessageAsAlert(context, message);
            }
            delayedMessages.clear();
        }
    }

    /**
     * Nothing is done here; postMessage detects a missing activity by calling getCurrentActivity
     * each time.
     */
    @Override
    public void onActivityDidDisappear() {

    }

    /**
     * Fluent builder for Message. The resource-id overloads resolve their text at once through the
     * application context, so no activity is needed. Options left unset stay null, the icon stays
     * null unless setIcon is called, and cancellable defaults to true.
     */
    public static class MessageBuilder{
        private Context context = DostavistaClientApplication.getInstance();
        private CharSequence title;
        private CharSequence message;
        private Option positiveOption;
        private Option negativeOption;
        private Option neutralOption;
        private boolean cancellable = true;
        private Icon icon;
        private DialogInterface.OnCancelListener listener;
        private boolean hidesStandardButtons = false;

        public MessageBuilder setTitle(CharSequence title){
            this.title = title;
            return this;
        }

        public MessageBuilder setTitle(int resId){
            this.title = context.getString(resId);
            return this;
        }

        public MessageBuilder setMessage(CharSequence message){
            this.message = message;
            return this;
        }

        public MessageBuilder setMessage(int resId){
            this.message = context.getString(resId);
            return this;
        }

        public MessageBuilder setPositiveButton(int textId, DialogInterface.OnClickListener listener){
            this.positiveOption = new Option(context.getString(textId), listener);
            return this;
        }

        public MessageBuilder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener){
            this.positiveOption = new Option(text, listener);
            return this;
        }

        public MessageBuilder setNegativeButton(int textId, DialogInterface.OnClickListener listener){
            this.negativeOption = new Option(context.getString(textId), listener);
            return this;
        }

        public MessageBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener){
            this.negativeOption = new Option(text, listener);
            return this;
        }

        public MessageBuilder setNeutralButton(int textId, DialogInterface.OnClickListener listener){
            this.neutralOption = new Option(context.getString(textId), listener);
            return this;
        }

        public MessageBuilder setNeutralButton(CharSequence text, DialogInterface.OnClickListener listener){
            this.neutralOption = new Option(text, listener);
            return this;
        }

        public MessageBuilder setCancelable(boolean cancelable){
            this.cancellable = cancelable;
            return this;
        }

        public MessageBuilder setIcon(Icon icon){
            this.icon = icon;
            return this;
        }

        public MessageBuilder setOnCancelListener(DialogInterface.OnCancelListener listener){
            this.listener = listener;
            return this;
        }

        public MessageBuilder setHidesStandardButtons(boolean hidesStandardButtons) {
            this.hidesStandardButtons = hidesStandardButtons;
            return this;
        }

        /**
         * Each call makes a new Message from the current field values, so one builder can produce
         * several variants.
         */
        public Message create(){
            return new Message(title,message,positiveOption,negativeOption,neutralOption,icon,cancellable, listener, hidesStandardButtons);
        }
    }

    /**
     * Immutable description of one alert. Its fields are package-private, for use within the
     * alerts package.
     */
    public static class Message{
        final CharSequence title;
        final CharSequence message;
        final Icon icon;
        final Option positiveOption;
        final Option negativeOption;
        final Option neutralOption;
        final boolean cancellable;
        final DialogInterface.OnCancelListener onCancelListener;
        final boolean hidesStandardButtons;

        /**
         * Private, so instances come only from MessageBuilder.create or the two-string
         * postMessage.
         */
        private Message(CharSequence title, CharSequence message, Option positiveOption, Option negativeOption, Option neutralOption, Icon icon, boolean cancellable, DialogInterface.OnCancelListener onCancelListener, boolean hidesStandardButtons) {
            this.title = title;
            this.message = message;
            this.icon = icon;
            this.positiveOption = positiveOption;
            this.negativeOption = negativeOption;
            this.neutralOption = neutralOption;
            this.cancellable = cancellable;
            this.onCancelListener = onCancelListener;
            this.hidesStandardButtons = hidesStandardButtons;
        }

        /**
         * Goes through the singleton, so the message is either shown now or queued until an
         * activity appears.
         */
        public void show(){
            Messenger.getInstance().postMessage(this);
        }
    }

    /**
     * Label plus click listener for one dialog button; a null Option in a Message means that
     * button was never set.
     */
    public static class Option{
        public final CharSequence title;
        public final DialogInterface.OnClickListener listener;

        private Option(CharSequence title, DialogInterface.OnClickListener listener) {
            this.title = title;
            this.listener = listener;
        }
    }
}
