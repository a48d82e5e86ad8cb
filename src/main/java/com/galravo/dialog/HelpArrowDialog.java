package com.galravo.dialog;

import com.galravo.actors.RegionActor;
import com.galravo.actors.TypewriterLabel;
import com.galravo.manager.FontManager;
import com.galravo.helper.ActorTransitions;
import com.galravo.helper.AtlasManager;
import com.galravo.stage.GameStage;
import com.galravo.stage.GameStage2;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;

/**
 * Hint with an arrow and a text box placed around a point. It closes once the summed delta reaches
 * duration, or on a tap after that, and resumes a GameStage2 target.
 */
public class HelpArrowDialog extends BaseDialog {
    
    private int direction;
    GameStage target;
    String text; 
    float timer = 0;
    int duration = 2;
    Vector2 position;
    Actor anchor;
    /**
     * x and y give the arrow's reference point. anchor may be null.
     */
    public HelpArrowDialog(GameStage target,int direction,String text, float x, float y, int duration,Actor anchor){
        this.target = target;
        this.text = text;
        this.direction = direction;
        this.position = new Vector2(x,y);
        this.duration = duration;
        this.anchor = anchor;
    }
    @Override
    protected void buildContent() {
        super.buildContent();
        // direction codes 1-5 decide how the arrow is flipped and where arrow and box sit around the point
        TextureRegion r = new TextureRegion(AtlasManager.homeScreenAtlas.a("box_help_arrow"));
        // Codes 4 and 5 flip the region vertically, 2 horizontally and 3 both. Code 1 and any
        // other value leave it as is.
        if(direction == 4){
            r.flip(false, true);
        } else if(direction == 2){
            r.flip(true, false);
        } else if(direction == 3){
            r.flip(true, true);
        } else if(direction == 5){
            r.flip(false, true);
        }
        RegionActor arrow = new RegionActor(r);
        // A code outside 1-5 skips placement for both the arrow and the box.
        if(direction == 1){
            arrow.e(position.d - arrow.A(), position.e);
        } else if(direction == 4){
            arrow.e(position.d - arrow.A(), position.e - arrow.B());
        } else if(direction == 2){
            arrow.e(position.d , position.e);
        } else if(direction == 3){
            arrow.e(position.d, position.e - arrow.B());
        } else if(direction == 5){
            arrow.e(position.d - arrow.A()/2, position.e );
        }
        content.c(arrow);
        TypewriterLabel lblHelp = new TypewriterLabel(text, FontManager.getInstance().getFont("fb_username"));
        lblHelp.a(text);
        RegionActor box_help = new RegionActor(AtlasManager.homeScreenAtlas.a("box_help"));
        
        // When the label measure is below the box's A(), i() gets that measure plus 30. Otherwise
        // j() gets twice the box's B().
        if(lblHelp.f() < box_help.A() )
                box_help.i(lblHelp.f() + 30);
        else
        	box_help.j(box_help.B()*2);
        lblHelp.a(true);
        if(direction == 1){
            box_help.e(position.d - box_help.A(), arrow.z() + arrow.B());
        } else if(direction == 4){
            box_help.e(position.d - box_help.A(), arrow.z() - box_help.B());
        } else if(direction == 2){
            box_help.e(position.d , arrow.z() + arrow.B());
        } else if(direction == 3){
            box_help.e(position.d, arrow.z() - box_help.B());
        } else if(direction == 5){
            box_help.e(position.d - box_help.A()/2, arrow.z() - box_help.B() );
            // Only code 5 clamps the box: a negative y() is raised to 0.
            if( box_help.y() < 0)
            box_help.g(0);
        }
       
        content.c(box_help);
        
        //set text        
        lblHelp.i(box_help.A());
        lblHelp.j(box_help.B() - 20);
        lblHelp.e(1);
        lblHelp.e(box_help.y() + (box_help.A()-lblHelp.A())/2, box_help.z() + (box_help.B()-lblHelp.B())/2);
        lblHelp.alignTo(box_help, box_help.z() + 15);
        lblHelp.a(true);
        lblHelp.b(0.8f);
        content.c(lblHelp);
        a(new InputListener() {
			@Override
			public boolean a(InputEvent event, float x, float y, int pointer,
					int button) {
				// Taps before duration are consumed without closing.
				if(timer < duration){
					//too soon	
						return true;
				}
				dismiss();
				if(target instanceof GameStage2){
        			((GameStage2)target).resumeGame();
        		}
				return true;
			}
		});
        if(anchor != null)
            anchor.L();
        //still at 0 0 
        content.e(0, 0);
    }
    @Override
    public void a(float delta) {
    	super.a(delta);
    	//only close after duration
    	
    	timer += delta;
    	if(timer >= duration){
    		// Float.MIN_VALUE is the smallest positive float, not a negative one. The count
    		// restarts from about zero, so this branch cannot fire again until another full
    		// duration has passed.
    		timer = Float.MIN_VALUE;
    		closeAll();
    		// With a target that is not a GameStage2, the hint closes without resuming anything.
    		if(target instanceof GameStage2){
    			((GameStage2)target).resumeGame();
    		}
    	}
    }
    @Override
    protected void onClose() {
    	if(target != null && target instanceof GameStage2){
    		((GameStage2)target).resumeGame();
    	}
    	
    }
    @Override
    protected void fadeIn() {
				ActorTransitions.showHint(content, Actions
						.run(new Runnable() {

							@Override
							public void run() {
								// markActive waits for the show transition to finish.
								markActive();
							}
						}));
	}
	@Override
	protected void runAction(RunnableAction action) {
		// Hide actions go through hideHint with content, so the deferred action is handed over
		// rather than run here.
		ActorTransitions.hideHint(content, action);
	}
}
