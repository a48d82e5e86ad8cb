/*
 * Shows a pointer-style hint: an arrow region, flipped by a direction code, is placed at a given
 * point, and a help box sized to the text sits beside it with a centred, wrapped label inside. A
 * frame timer in act counts up to duration and then closes the dialog on its own. The touch
 * listener also closes it on a tap, but only once the same timer has reached duration. Each close
 * path resumes the target stage when it is a GameStage2. Showing and hiding both go through
 * ActorTransitions fades on content, and the dialog is marked active only after the fade-in ends.
 */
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
import com.badlogic.gdx.utils.Align;

public class HelpArrowDialog extends BaseDialog {
    
    /**
     * Direction code from 1 to 5; any other value skips every flip and every setPosition branch
     * below, for the arrow and for the box.
     */
    private int direction;
    GameStage target;
    String text; 
    /**
     * Seconds added up in act; both act and the touch listener compare it with duration.
     */
    float timer = 0;
    int duration = 2;
    /**
     * The point the arrow and box are laid out around, in content coordinates.
     */
    Vector2 position;
    /**
     * Optional actor raised to the front once the dialog is built; null skips that step.
     */
    Actor anchor;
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
        TextureRegion r = new TextureRegion(AtlasManager.homeScreenAtlas.findRegion("box_help_arrow"));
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
        if(direction == 1){
            // Code 1 puts the arrow's right edge on position.x and its bottom on position.y, so
            // the arrow extends left and up from the point.
            arrow.setPosition(position.x - arrow.getWidth(), position.y);
        } else if(direction == 4){
            // Code 4 extends left and down from the point, code 2 right and up, and code 3 right
            // and down.
            arrow.setPosition(position.x - arrow.getWidth(), position.y - arrow.getHeight());
        } else if(direction == 2){
            arrow.setPosition(position.x , position.y);
        } else if(direction == 3){
            arrow.setPosition(position.x, position.y - arrow.getHeight());
        } else if(direction == 5){
            // Code 5 centres the arrow horizontally on the point, with its bottom edge at
            // position.y.
            arrow.setPosition(position.x - arrow.getWidth()/2, position.y );
        }
        content.addActor(arrow);
        TypewriterLabel lblHelp = new TypewriterLabel(text, FontManager.getInstance().getFont("fb_username"));
        lblHelp.setText(text);
        RegionActor box_help = new RegionActor(AtlasManager.homeScreenAtlas.findRegion("box_help"));
        
        // When the label measure is below the box's getWidth(), setWidth() gets that measure plus 30. Otherwise
        // setHeight() gets twice the box's getHeight().
        if(lblHelp.getPrefWidth() < box_help.getWidth() )
                box_help.setWidth(lblHelp.getPrefWidth() + 30);
        else
        	box_help.setHeight(box_help.getHeight()*2);
        // Wrapping is switched on only after the box size is chosen, so the getPrefWidth test
        // above measures the text on one line. For example, a preferred width of 120 against a box
        // 200 wide gives a box 150 wide.
        lblHelp.setWrap(true);
        if(direction == 1){
            // With code 1 the box's right edge is on position.x and the box sits on top of the
            // arrow; code 4 hangs it below the arrow instead.
            box_help.setPosition(position.x - box_help.getWidth(), arrow.getY() + arrow.getHeight());
        } else if(direction == 4){
            box_help.setPosition(position.x - box_help.getWidth(), arrow.getY() - box_help.getHeight());
        } else if(direction == 2){
            box_help.setPosition(position.x , arrow.getY() + arrow.getHeight());
        } else if(direction == 3){
            box_help.setPosition(position.x, arrow.getY() - box_help.getHeight());
        } else if(direction == 5){
            // With code 5 the box is centred on the point and placed below the arrow's bottom
            // edge.
            box_help.setPosition(position.x - box_help.getWidth()/2, arrow.getY() - box_help.getHeight() );
            // Only code 5 clamps the box: a negative getX() is raised to 0.
            if( box_help.getX() < 0)
            box_help.setX(0);
        }
       
        content.addActor(box_help);
        
        //set text        
        lblHelp.setWidth(box_help.getWidth());
        lblHelp.setHeight(box_help.getHeight() - 20);
        lblHelp.setAlignment(Align.center);
        lblHelp.setPosition(box_help.getX() + (box_help.getWidth()-lblHelp.getWidth())/2, box_help.getY() + (box_help.getHeight()-lblHelp.getHeight())/2);
        lblHelp.alignTo(box_help, box_help.getY() + 15);
        lblHelp.setWrap(true);
        lblHelp.setFontScale(0.8f);
        content.addActor(lblHelp);
        // A tap before timer reaches duration is consumed by returning true, without closing, so
        // touches do not reach actors behind the dialog.
        addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer,
					int button) {
				if(timer < duration){
					//too soon	
						return true;
				}
				close();
				if(target instanceof GameStage2){
        			((GameStage2)target).resumeGame();
        		}
				return true;
			}
		});
        if(anchor != null)
            anchor.toFront();
        //still at 0 0 
        content.setPosition(0, 0);
    }
    @Override
    public void act(float delta) {
    	super.act(delta);
    	//only close after duration
    	
    	timer += delta;
    	// Float.MIN_VALUE is the smallest positive float, so this resets the timer to almost zero
    	// and the test fails again on the following frames.
    	if(timer >= duration){
    		timer = Float.MIN_VALUE;
    		closeAll();
    		if(target instanceof GameStage2){
    			((GameStage2)target).resumeGame();
    		}
    	}
    }
    @Override
    protected void onClose() {
    	// instanceof is already false for null, so the null test only makes the intent explicit.
    	if(target != null && target instanceof GameStage2){
    		((GameStage2)target).resumeGame();
    	}
    	
    }
    @Override
    protected void fadeIn() {
				// markActive runs as the completion action, so the dialog counts as active only
				// once content has fully faded in.
				ActorTransitions.fadeIn(content, Actions
						.run(new Runnable() {

							@Override
							public void run() {
								markActive();
							}
						}));
	}
	@Override
	protected void runAction(RunnableAction action) {
		// Hide actions go through fadeOut with content, so the deferred action is handed over
		// rather than run here.
		ActorTransitions.fadeOut(content, action);
	}
}
