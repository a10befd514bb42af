/*
 * Holds the signed-in state: the session token, the current User and its Statistics, and notifies
 * registered AuthorizationStateListeners when that state changes. After construction, init must
 * run to load the stored User row and the session saved in SharedPreferences. Login and
 * registration tasks call updateAuthState through authCompleteListener when they succeed, and a
 * successful server logout calls logoutLocal. Because the manager is also a model UpdateListener,
 * each User update it is subscribed to triggers another notification through onUpdated.
 */
package com.zenberel.delivery.client.model.authorization_manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.activeandroid.sebbia.query.Delete;
import com.activeandroid.sebbia.query.Select;
import com.zenberel.delivery.client.analytics.AnalyticsTracker;
import com.zenberel.delivery.client.api.Response;
import com.zenberel.delivery.client.api.tasks.LoginPersonTask;
import com.zenberel.delivery.client.api.tasks.LoginStoreTask;
import com.zenberel.delivery.client.api.tasks.LogoutTask;
import com.zenberel.delivery.client.api.tasks.OnTaskListener;
import com.zenberel.delivery.client.api.tasks.RegisterPersonTask;
import com.zenberel.delivery.client.model.OrderComposingInfo;
import com.zenberel.delivery.client.model.Statistics;
import com.zenberel.delivery.client.model.UpdatableInterface;
import com.zenberel.delivery.client.model.UpdatableModel;
import com.zenberel.delivery.client.model.User;
import com.zenberel.delivery.client.model.order.BoundBankCardList;
import com.zenberel.delivery.client.model.order.OrderListType;
import com.zenberel.delivery.client.model.order.OrdersList;
import com.zenberel.delivery.client.ui.orders.create.newform.draft.OrderDraftManager;
import com.zenberel.delivery.client.ui.orders.utils.payment_type_provider.PaymentTypeProviderContract;
import com.zenberel.utils.Observer;

import java.util.List;

public class AuthorizationManager extends Observer<AuthorizationManager.AuthorizationStateListener> implements UpdatableModel.UpdateListener, AuthorizationManagerContract {

    private static AuthorizationManager instance;
    /**
     * The session is kept under this key so it survives restarts. init reads it and logoutLocal
     * removes it.
     */
    private static final String DOSTAVISTA_SESSION_KEY = "DOSTAVISTA_SESSION_KEY";
    private PaymentTypeProviderContract paymentTypeProvider;
    private SharedPreferences sharedPreferences;

    /**
     * Each construction overwrites the static instance, so getInstance returns null until one is
     * built and afterwards returns the latest one.
     */
    public AuthorizationManager(PaymentTypeProviderContract paymentTypeProvider, SharedPreferences sharedPreferences) {
        this.paymentTypeProvider = paymentTypeProvider;
        this.sharedPreferences = sharedPreferences;
        instance = this;
    }

    @Override
    public void init() {
        // Reads the first User row. logoutLocal deletes all User rows, so at most one signed-in
        // user is expected in the table.
        currentUser = new Select().from(User.class).executeSingle();

        String savedSession = sharedPreferences.getString(DOSTAVISTA_SESSION_KEY, null);

        // With nothing saved, the in-memory session is left unchanged.
        if (savedSession != null) {
            session = savedSession;
        }

        if (currentUser != null) {
            statistics = Statistics.getItem(currentUser.getUserId());
            AnalyticsTracker.setUserId(String.valueOf(currentUser.getUserId()));
        }
        else {
            AnalyticsTracker.setUserId(null);
            Statistics.reset();
        }
    }

    public static AuthorizationManager getInstance() {
        return instance;
    }

    private String session;
    private User currentUser;
    private Statistics statistics;

    /**
     * Shared by login and registration. A failure is ignored, so the previous auth state stays as
     * it was.
     */
    OnTaskListener authCompleteListener = new OnTaskListener() {

        @Override
        public void onTaskComplete(Response response) {
            updateAuthState();
        }

        @Override
        public void onTaskFailed(Response response) {
        }
    };

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        // The value is stored only when no session is set yet or the new one differs ignoring
        // case. For example, going from "abc" to "ABC" changes nothing and writes nothing.
        if (this.session == null || this.session != null && !this.session.equalsIgnoreCase(session)) {
            this.session = session;
            sharedPreferences.edit().putString(DOSTAVISTA_SESSION_KEY, session).apply();
        }
    }

    public void updateUser() {
        if (currentUser != null) {
            currentUser.update(true);
        }
        if (statistics != null) {
            statistics.update(true);
        }
    }


    /**
     * Local data is wiped only after the server logout succeeds. A failed logout leaves the user
     * signed in locally.
     */
    OnTaskListener logoutCompleteListener = new OnTaskListener() {

        @Override
        public void onTaskComplete(Response response) {
            logoutLocal();
        }

        @Override
        public void onTaskFailed(Response response) {
        }
    };

    public void loginStore(Context context, String email, String password, OnTaskListener listener) {
        LoginStoreTask locationTask = new LoginStoreTask(context, email, password);
        locationTask.addOnTaskListener(listener);
        locationTask.addOnTaskListener(authCompleteListener);
        locationTask.execute();
    }

    public void loginPerson(Context context, String email, String password, OnTaskListener listener) {
        LoginPersonTask locationTask = new LoginPersonTask(context, email, password);
        locationTask.addOnTaskListener(listener);
        locationTask.addOnTaskListener(authCompleteListener);
        locationTask.execute();
    }

    public void logout(Context context, OnTaskListener listener) {
        LogoutTask logoutTask = new LogoutTask(context);
        logoutTask.addOnTaskListener(logoutCompleteListener);
        logoutTask.addOnTaskListener(listener);
        logoutTask.execute();
    }

    /**
     * authCompleteListener is attached, so a successful registration refreshes the state just as a
     * login does.
     */
    public void registerPerson(Context context, final String email, String password, String firstName, String phone, OnTaskListener listener) {
        RegisterPersonTask rp = new RegisterPersonTask(password, email, firstName, phone, context);
        rp.addOnTaskListener(authCompleteListener);
        rp.addOnTaskListener(listener);
        rp.execute();
    }

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    /**
     * Обновляет состояние авторизации (это касается в первую очередь User, Statistics).
     * <p>
     * Если атворизации нет, то создаст заглушки для User, Statistics (они кочесно будут не авторизованны)
     */
    public void updateAuthState() {
        if (currentUser == null) {
            // Creates a placeholder user and subscribes to it, so onUpdated notifies listeners
            // once the server data for the user arrives.
            currentUser = new User();
            currentUser.addListener(this);
        }

        currentUser.update(true);

        // Listeners are told now with the current user object, and again from onUpdated when the
        // user model reports its update.
        authChanged();
    }

    /**
     * Производит логаут на уровне сущнковстей авторизации (посути удаляет все связанные)
     */
    public void logoutLocal() {
        // стираем сохраненные сущности
        new Delete().from(User.class).execute();
        // The session is cleared both in memory and in preferences, and every user-scoped cache
        // (order lists, bound cards, composing info, order draft) is reset before listeners are
        // notified.
        currentUser = null;
        session = null;
        sharedPreferences.edit().remove(DOSTAVISTA_SESSION_KEY).apply();
        OrdersList.getInstance(OrderListType.ACTIVE).reset();
        OrdersList.getInstance(OrderListType.COMPLETED).reset();
        BoundBankCardList.getInstance().reset();
        OrderComposingInfo.getInstance().reset();
        OrderDraftManager.getInstance().resetDraft();

        Statistics.reset();

        // With currentUser now null, authChanged clears the analytics user id and passes null to
        // every listener.
        authChanged();

        paymentTypeProvider.clearData();

    }

    /**
     * Обновляет статистику текущего пользователя и оповещает слушателей о новом состоянии авторизации.
     */
    private void authChanged() {
        if (currentUser != null) {
            // Statistics is looked up lazily by the current user's id and then refreshed.
            if (statistics == null) {
                statistics = Statistics.getItem(currentUser.getUserId());
            }
            statistics.update(true);
        } else {
            AnalyticsTracker.setUserId(null);
        }

        notifyAuthChanged();
    }

    /**
     * Synchronized so notifications are sent one at a time. Null listeners are skipped, and the
     * user passed on may be null after logout.
     */
    private synchronized void notifyAuthChanged() {
        for (AuthorizationStateListener listener : getListeners()) {
            if (listener != null) {
                listener.onAuthorizationStateChanged(currentUser);
            }
        }
    }

    @Override
    public void updateStarted(UpdatableInterface model, boolean initialOnly) {
    }

    public Statistics getStatistics() {
        return statistics;
    }

    @Override
    public void onUpdated(UpdatableInterface model, boolean success, List updatedItems) {
        // The analytics id is set only after a successful User update. Listeners are notified for
        // any model and any result, failures included.
        if (model instanceof User && success) {
            AnalyticsTracker.setUserId(String.valueOf(((User) model).getUserId()));
        }
        notifyAuthChanged();
    }

    /**
     * Receives the current user, or null when signed out.
     */
    public interface AuthorizationStateListener {
        void onAuthorizationStateChanged(User user);
    }
}
