package com.ixrenia.official.kehuibao.activity;

import androidx.recyclerview.widget.RecyclerView;

import backend.Backend;

import java.util.function.BooleanSupplier;

/** The events test support (Events) for the tests of the sub-packages. */
public final class EventsAccess {
    private EventsAccess() {}

    public static void waitFor(BooleanSupplier done) throws InterruptedException { Events.waitFor(done); }

    public static Backend.User signIn(String phone) throws InterruptedException { return Events.signIn(phone); }

    public static String publish(String theme, Object... tickets) throws InterruptedException { return Events.publish(theme, tickets); }

    public static RecyclerView laidOut(RecyclerView rv) { return ActSignupSetActivityTest.laidOut(rv); }
}
