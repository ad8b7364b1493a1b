/*
 * Draws one textured 50-by-50 quad as a pulsing glow. The constructor seeds a particle and builds
 * direct vertex, texture, normal and index buffers once. Each draw call first steps the particle's
 * scale through update, then renders the quad at the mesh's x, y, z with additive blending, and
 * restores ordinary alpha blending before returning.
 */
package com.brateria.opengl.mesh;

import com.brateria.vo.Particle;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class EnergizieParticleSystem extends Mesh {
	
	private int PARTICLECOUNT = 1;
	
	private Particle mParticles = new Particle();
	private Random gen = new Random(System.currentTimeMillis());
	
	private FloatBuffer mVertexBuffer;
	private FloatBuffer mTextureBuffer;
	
	private ShortBuffer mIndexBuffer;
	
	private long lastTime;


	public EnergizieParticleSystem() {
		super(false);
		

		// Position is random in [0, 10) on x and y; each speed is random in [-250, 250), e.g.
		// nextFloat 0.1 gives 0.1*500-250 = -200.
		mParticles = new Particle(gen.nextFloat()*10, gen.nextFloat()*10, 0.0f);
		final float DOUBLESPEED = 500;
		
		mParticles.dx = (gen.nextFloat() * DOUBLESPEED)-(DOUBLESPEED/2.0f);
		mParticles.dy = (gen.nextFloat() * DOUBLESPEED)-(DOUBLESPEED/2.0f);
		mParticles.dz = (gen.nextFloat() * DOUBLESPEED)-(DOUBLESPEED/2.0f);

		// Colour and alpha are copied from fields inherited from Mesh, as they stand when the
		// constructor runs.
		mParticles.alpha = alpha;
		mParticles.maxToLive = 1.0f;
		mParticles.timeToLive = 1.0f;

		mParticles.red = r;
		mParticles.green = g;
		mParticles.blue = b;
		// Two triangles, 0-1-2 and 0-2-3, cover the four corners below, listed counter-clockwise
		// from bottom left.
		short[] icoords = {0, 1, 2, 0, 2, 3};
        
        float[] coords = 	{-25f,-25f, 0.0f,
        			        25f,-25f, 0.0f,
                            25f, 25f, 0.0f,
                            -25f, 25f, 0.0f};        

              // Texture corners pair with the vertices in order, so the texture's axes are swapped
              // relative to the quad's x and y.
              float[] textureCoords = {0.00f, 0.0f,
                         0.00f, 1.0f,
                         1.00f, 1.0f,
                         1.00f, 0.0f};
                         
                float[] ncoords = {0.0f, 0.0f, 1.0f,  0.0f, 0.0f, 1.0f,  0.0f, 0.0f, 1.0f,  0.0f, 0.0f, 1.0f};

        mVertexBuffer = makeFloatBuffer(coords);

        mTextureBuffer = makeFloatBuffer(textureCoords);
        normalBuffer = makeFloatBuffer(ncoords);

        mIndexBuffer = makeShortBuffer(icoords);
        
        lastTime=System.currentTimeMillis();
	}
	
    /**
     * Copies the array into a direct, native-order buffer at 4 bytes per float, as GL pointer
     * calls need, and rewinds to position 0 so drawing starts at the first element.
     */
    private FloatBuffer makeFloatBuffer(float[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*4);
        bb.order(ByteOrder.nativeOrder());
        FloatBuffer fb = bb.asFloatBuffer();
        fb.put(arr);
        ((Buffer) fb).position(0);
        return fb;
    }

    private ShortBuffer makeShortBuffer(short[] arr) {
        ByteBuffer bb = ByteBuffer.allocateDirect(arr.length*2);
        bb.order(ByteOrder.nativeOrder());
        ShortBuffer ib = bb.asShortBuffer();
        ib.put(arr);
        ((Buffer) ib).position(0);
        return ib;
    }	
    
	@Override
	public void draw(GL10 gl) {
		
		update();
	     
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
        gl.glEnable(GL10.GL_TEXTURE_2D);
        // additive blending for the glow
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
    	gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);
        gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mVertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTextureBuffer);
        gl.glNormalPointer(GL10.GL_FLOAT, 0, normalBuffer);

			// Loading identity drops any transform already set, so the quad sits at x, y, z alone.
			gl.glLoadIdentity();
			gl.glPushMatrix();
	       	gl.glColor4f(r, g, b, alpha);
			gl.glTranslatef(x, y, z);
			
			gl.glScalef(mParticles.scale, mParticles.scale, mParticles.scale);
			
	        gl.glDrawElements(GL10.GL_TRIANGLES, 6, GL10.GL_UNSIGNED_SHORT, mIndexBuffer);
	        
	        gl.glPopMatrix();
		
        gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
        gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
        // Only the texture-coordinate and normal arrays are switched off; GL_TEXTURE_2D stays
        // enabled.
        gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);	}
	
	// grows the quad each frame and restarts it once it passes twice its size
	public void update() {
		mParticles.scale = mParticles.scale + 0.1f;
		// Starting from 0, about 20 steps of 0.1 pass 2, so the glow restarts roughly every 20
		// draw calls.
		if(mParticles.scale > 2) {
			mParticles.scale = 0;
		}
	}
	
	
}
