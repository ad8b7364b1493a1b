/*
 * Holds child meshes in a list and renders them in three passes chosen by name prefix: "square"
 * meshes with texturing, depth test, lighting and fog on, then "effect" meshes unlit, unfogged,
 * without depth test and blended, then every other child. Picking is forwarded to pickable
 * children. Several removal methods filter the list by mesh name or by the name of the object from
 * getTowerDefenseObject.
 */
package com.brateria.opengl.mesh;

import android.util.Log;

import com.brateria.utility.OpenGLUtility;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

public class Group  extends Mesh{
	Mesh mesh;
	private float[] lightPosition    = { 1200.0f, 1300.0f, 350.0f, 1.0f };
	private float[] groundplane      = {0.0f, 1.0f, 0.0f, 1.0f };
	@SuppressWarnings("unused")
	private float[] shadowMat        = OpenGLUtility.shadowmatrix(groundplane,lightPosition);
	
    /**
     * Insertion order is also the draw order within each pass; null entries are skipped by draw
     * and pick.
     */
    protected ArrayList<Mesh> allChildren = new ArrayList<Mesh>(1);
	public boolean sleep = false;
    public Group(){
    }
    
    @Override
    public void draw(GL10 gl){
    	
    	gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_DEPTH_TEST); 
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_FOG);

    	// Squares go first, so effects drawn later with depth test off always land on top of them.
    	for(int i = 0 ; i < allChildren.size(); i++){
    		Mesh child = allChildren.get(i);
    		if(child != null && child.getName() != null && child.getName().startsWith("square")){
    			child.draw(gl);
    		}
        }
    	
    	
    	gl.glPushMatrix();
		
			// effects are drawn unlit, without depth test or fog, and blended
			gl.glDisable(GL10.GL_LIGHTING);
    		gl.glDisable(GL10.GL_DEPTH_TEST); 
    		gl.glDisable(GL10.GL_FOG);
    		gl.glEnable(GL10.GL_BLEND);
    		for(int i = 0 ; i < allChildren.size(); i++){
	    		Mesh child = allChildren.get(i);
	    		if(child != null && child.getName() != null && child.getName().startsWith("effect")){
	    			child.draw(gl);
	    		}
    		}

    		// Lighting, depth test and fog return and blending goes off, so the remaining children
    		// draw under the same state as the squares.
    		gl.glEnable(GL10.GL_TEXTURE_2D);
    		gl.glEnable(GL10.GL_DEPTH_TEST); 
    		gl.glEnable(GL10.GL_LIGHTING);
    		gl.glEnable(GL10.GL_FOG);
    		gl.glDisable(GL10.GL_BLEND);
    		
		gl.glPopMatrix();

		
		
		
		gl.glPushMatrix();
			for(int i = 0 ; i < allChildren.size(); i++){
	    		Mesh child = allChildren.get(i);
	    		// && binds tighter than ||, so a child with no name is drawn here and startsWith
	    		// is never called on null.
	    		if(child != null && (child.getName() == null || !child.getName().startsWith("square") && !child.getName().startsWith("effect"))){
	    				child.draw(gl);
	    		}
	        }
	  	gl.glPopMatrix();
  	
    }

    @Override
    public void pick(GL10 gl){
    	int size = allChildren.size();
        for(int i = 0 ; i < size; i++){
        	Mesh child = allChildren.get(i);
        	if(child != null && child.pickable)
        		child.pick(gl);
        }
    }
    
    public boolean add(Mesh object){
        // Parent link is set before adding; the same mesh can be added twice.
        object.setParentGroup(this);
        return allChildren.add(object);
    }
    
    public void clearAll(){
		allChildren.clear(); 
    }

    public void remove(Mesh object){
        for(int x = 0; x < allChildren.size(); x++){
			Mesh child = allChildren.get(x);
			// Children without a tower-defense object are skipped; every name match is removed,
			// and x-- keeps the element that shifts into slot x from being skipped.
			if(child.getTowerDefenseObject() != null && object.getTowerDefenseObject() != null){
	        	if(object.getTowerDefenseObject().getName().equals(child.getTowerDefenseObject().getName())){
	        		allChildren.remove(x); 
	        		x--;
	        	}
			}
            
        }
    }
    
    public void removeMesh(Mesh object){
        for(int x = 0; x < allChildren.size(); x++){
			Mesh child = allChildren.get(x);
        	// Matches by name, so every child sharing object's name goes, not just that instance.
        	if(object.getName().equals(child.getName())){
        		allChildren.remove(x); 
        		x--;
        	}
        }
    }
    
    public void removeAll(){
		allChildren.clear(); 
    }

    
    // removes everything except the board meshes (squares, bases, walls)
    public void removeTDO(){
    	for(int i = 0 ; i < allChildren.size(); i++){
    		Mesh child = allChildren.get(i);
    		
    		// Null-named children are removed too; e.g. "wall3" stays while "effect1" goes.
    		if(child != null && (child.getName() == null
    				|| !child.getName().startsWith("square") 
    				&& !child.getName().startsWith("base") 
    				&& !child.getName().startsWith("falsebase") 
    				&& !child.getName().startsWith("wall"))){
    			allChildren.remove(i);
    			i--;
    		}
        }
	  
  	
    }


    public void print(){
    	for(int x = 0; x < allChildren.size(); x++){
		
			Mesh t = allChildren.get(x);
			 Log.w("Group","still alive " + t.getName());  
        }
    }
    
    /**
     * The live list is returned, so a caller's changes alter what this group draws.
     */
    public ArrayList<Mesh> getAllChildren() {
		return allChildren;
	}

}
