package com.galravo.helper;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

public class ActorTransitions {
    public static void slideInFromLeft(Actor actor, RunnableAction onFinish) {
        // The first argument is the negated value of actor.s().Z(), the same value used in the
        // centring expression below.
        actor.e(-actor.s().Z(), actor.z());
        actor.c(true);
        actor.a(
            Actions.a(
                Actions.a(
                    (actor.s().Z() - actor.A()) / 2,
                    actor.z(),
                    0.4f
                ),
                onFinish
            )
        );
    }

    public static void slideOutToRight(Actor actor, RunnableAction onFinish) {
        // The target values 1150 and 0 are fixed and do not depend on the actor.
        actor.a(
            Actions.a(
                Actions.b(
                    1150,
                    0,
                    0.3f
                ),
                onFinish
            )
        );
    }

    public static void fadeIn(Actor actor, RunnableAction onFinish) {
        actor.a(1.f, 1.f, 1.f, 0.f);
        actor.c(true);
        actor.a(
            Actions.a(
                Actions.a(0.f),
                Actions.b(1.f, 0.4f),
                onFinish
            )
        );
    }

    public static void fadeOut(Actor actor, RunnableAction onFinish) {
        actor.a(
            Actions.a(
                Actions.b(0.f, 0.3f),
                onFinish
            )
        );
    }

    public static void slideDownIn(Actor actor, RunnableAction onFinish) {
        // fY is read before the call on the next line, so the tween below ends at the value read
        // beforehand.
        float fY = actor.z();
        // The same 760 appears in slideUpOut. Change both together so the two motions stay
        // matched.
        actor.e(actor.y(), 760);
        actor.c(true);
        actor.a(
            Actions.a(
                Actions.a(
                    actor.y(), fY,
                    1, Interpolation.y
                ),
                onFinish
            )
        );
    }

    public static void slideUpOut(Actor actor, RunnableAction onFinish) {
        actor.a(
            Actions.a(
                Actions.a(
                    actor.y(), 760,
                    0.6f, Interpolation.z
                ),
                onFinish
            )
        );
    }
}
