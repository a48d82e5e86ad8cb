/*
 * Animates a scene2d actor into or out of view by queuing a sequence action on it, and runs the
 * caller's RunnableAction once the move or fade ends. The entering methods first put the actor in
 * its start state and make it visible. The leaving methods animate from wherever the actor is, and
 * they neither hide it nor restore its position.
 */
package com.galravo.helper;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

public class ActorTransitions {
    /**
     * The actor must already be on a stage, because the stage width sets both its off-screen start
     * and its centred end.
     */
    public static void slideInFromLeft(Actor actor, RunnableAction onFinish) {
        // The first argument is the negated value of actor.getStage().getWidth(), the same value used in the
        // centring expression below.
        actor.setPosition(-actor.getStage().getWidth(), actor.getY());
        actor.setVisible(true);
        // The actor ends centred horizontally: with a stage width of 800 and an actor width of 200
        // it stops at x = 300 after 0.4 seconds.
        actor.addAction(
            Actions.sequence(
                Actions.moveTo(
                    (actor.getStage().getWidth() - actor.getWidth()) / 2,
                    actor.getY(),
                    0.4f
                ),
                onFinish
            )
        );
    }

    public static void slideOutToRight(Actor actor, RunnableAction onFinish) {
        // This is a relative move, so the end x is the start x plus 1150.
        actor.addAction(
            Actions.sequence(
                Actions.moveBy(
                    1150,
                    0,
                    0.3f
                ),
                onFinish
            )
        );
    }

    public static void fadeIn(Actor actor, RunnableAction onFinish) {
        // Alpha is zeroed before the actor becomes visible, so no frame shows it at full opacity.
        actor.setColor(1.f, 1.f, 1.f, 0.f);
        actor.setVisible(true);
        actor.addAction(
            Actions.sequence(
                Actions.alpha(0.f),
                Actions.alpha(1.f, 0.4f),
                onFinish
            )
        );
    }

    public static void fadeOut(Actor actor, RunnableAction onFinish) {
        actor.addAction(
            Actions.sequence(
                Actions.alpha(0.f, 0.3f),
                onFinish
            )
        );
    }

    public static void slideDownIn(Actor actor, RunnableAction onFinish) {
        // The current y is kept as the target before the actor is lifted to 760 and eased back
        // down over one second.
        float fY = actor.getY();
        actor.setPosition(actor.getX(), 760);
        actor.setVisible(true);
        actor.addAction(
            Actions.sequence(
                Actions.moveTo(
                    actor.getX(), fY,
                    1, Interpolation.sineIn
                ),
                onFinish
            )
        );
    }

    public static void slideUpOut(Actor actor, RunnableAction onFinish) {
        actor.addAction(
            Actions.sequence(
                Actions.moveTo(
                    actor.getX(), 760,
                    0.6f, Interpolation.sineOut
                ),
                onFinish
            )
        );
    }
}
