package com.galravo.dialog;

import com.galravo.actors.RegionActor;
import com.galravo.helper.ActorTransitions;
import com.galravo.helper.AtlasManager;
import com.galravo.config.Screen2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

import java.util.Iterator;

/**
 * Group that builds its content only on the first act(delta) once hasParent() is true, then shows it. The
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

    protected Screen2.Ticker closeListener = null;

    /**
     * build content for dialog
     */
    protected void buildContent() {
        /*
         * Main background
         */
        background = new RegionActor(AtlasManager.mainIconAtlas.findRegion("blur"));
        background.setPosition(0, 0);
        background.setSize(1150, 760);
        // The background is added before the content, so the content draws over it.
        addActor(background);
        /*
         * Content group which holds the dialog's views
         */
        content = new Group();
        content.setPosition(0, 100);
        content.setVisible(false);
        addActor(content);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (state == DialogState.None && hasParent()) {
            state = DialogState.Init;
            buildContent();
            fadeIn();
        }
    }

    protected void fadeIn() {
        ActorTransitions.slideInFromLeft(content,
                Actions.run(new Runnable() {
                    @Override
                    public void run() {
                        markActive();
                    }
                }));
    }

    protected void runAction(RunnableAction a) {
        ActorTransitions.slideOutToRight(content, a);
    }

    protected void markActive() {
        state = DialogState.Active;
    }

    public void close() {
        remove();
    }

    public void setCloseListener(Screen2.Ticker closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The close listener fires after super.remove() on every call, whether through close() or
     * closeAll().
     */
    @Override
    public boolean remove() {
        boolean rs = super.remove();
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
        Iterator<Actor> iter = getChildren().iterator();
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
                    remove();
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
