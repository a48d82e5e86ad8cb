package com.galravo.dialog;

import com.galravo.actors.RegionActor;
import com.galravo.helper.ActorTransitions;
import com.galravo.helper.AtlasManager;
import com.galravo.listener.Listeners;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import java.util.Iterator;

/**
 * Group that builds its content only on the first a(delta) once t() is true, then shows it. The
 * state moves None -> Init, then to Active when the show transition finishes.
 */
public class BaseDialog extends Group {
    protected Group content;
    /*
     * Main background
     */
    protected RegionActor background;

    enum DialogState {
        None, // not init
        Init, // init but not yet finish
        Active,
        IncreasePoint,
        Out
    }

    /**
     * Only None triggers the build, so buildContent() runs at most once per dialog.
     */
    protected DialogState state = DialogState.None;

    protected Listeners.Ticker closeListener = null;

    /**
     * build content for dialog
     */
    protected void buildContent() {
        /*
         * Main background
         */
        background = new RegionActor(AtlasManager.mainIconAtlas.a("blur"));
        background.e(0, 0);
        background.a(1150, 760);
        // The background is added before the content, so the content draws over it.
        c(background);
        /*
         * Content group which holds the dialog's views
         */
        content = new Group();
        content.e(0, 100);
        content.c(false);
        c(content);
    }

    @Override
    public void a(float delta) {
        super.a(delta);
        if (state == DialogState.None && t()) {
            state = DialogState.Init;
            buildContent();
            fadeIn();
        }
    }

    protected void fadeIn() {
        ActorTransitions.show(content,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        markActive();
                    }
                }));
    }

    protected void runAction(RunnableAction a) {
        ActorTransitions.hide(content, a);
    }

    protected void markActive() {
        state = DialogState.Active;
    }

    public void close() {
        i();
    }

    public void setCloseListener(Listeners.Ticker closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The close listener fires after super.i() on every call, whether through close() or
     * closeAll().
     */
    @Override
    public boolean i() {
        boolean rs = super.i();
        if (closeListener != null) {
            closeListener.tick();
        }
        return rs;
    }

    /**
     * Nested dialogs are handled first. Only a dialog with no child dialog runs its hide
     * transition, then onClose() and removal. A parent that has nested dialogs is not removed
     * here.
     */
    public void closeAll() {
        Iterator<Actor> iter = S().iterator();
        boolean hasDialog = false;
        while (iter.hasNext()) {
            Actor actor = iter.next();
            if (actor instanceof BaseDialog) {
                ((BaseDialog) actor).closeAll();
                hasDialog = true;
            }
        }
        if (!hasDialog) {
            runAction(Actions.run(new Runnable() {
                @Override
                public void run() {
                    onClose();
                    i();
                }
            }));
        }
    }

    /**
     * Empty by default. It is called only from closeAll(), after the hide transition.
     */
    protected void onClose() {

    }
}
