package org.torvovio.cutecat.main;

import java.util.Random;

public class GameBackGroundThread extends Thread{
    public volatile boolean flag=true;
    public volatile boolean isIdle=false;
    private MySurfaceView mSurfaceViews;
    private Random generator = new Random();
    
    public GameBackGroundThread(MySurfaceView mySurfaceView){
    	this.mSurfaceViews=mySurfaceView;
    }
    
    /**
     * stop thread
     */
    public void setStopFlag(){
    	flag=false;
    }
    
    /**
     * 
     * set thread flag
     * @param flag
     */
    public void setFlag(boolean flag){
    	this.flag=flag;
    }
    
    /**
     * wake up thread
     */
    public void setResume(){
    	if(!this.flag)flag=true;
    }
    
    
    
    /**
     * True when a random int is divisible by num, about one time in num. Negative ints also give 0
     * remainder when divisible, so run(1) is always true.
     */
    public boolean run(int num){
    	int snum=generator.nextInt();
    	 if(snum%num==0) 
    		 return true;
    	 else 
    		 return false;
    };
    
    @Override
    public void run() {
    	super.run();
    	// The loop runs until the thread is interrupted. A false flag only pauses picking, and the
    	// thread keeps polling every 10 ms.
    	while(true){
        	if(flag){
        		 // Picks one idle animation: 1 in 4 idle3 (status 15), else 1 in 3 idle2 (status
        		 // 14), else idle1 (status 0). Then isIdle blocks further picks until something
        		 // resets it.
        		 if(!isIdle){
        			 if(run(4)){
        				 mSurfaceViews.petAni_idle3.start();
        				 mSurfaceViews.mStatus=15;
        			 }else if(run(3)){
        				 mSurfaceViews.petAni_idle2.start();
        				 mSurfaceViews.mStatus=14;
        			 }else if(run(1)){
        				 mSurfaceViews.petAni_idle1.start();
        				 mSurfaceViews.mStatus=0;
        			 }
                	 isIdle=true;
        		 }
        	}
        	
        	try {
				sleep(10);
			} catch (InterruptedException e) {
				return;
			}
    	}
    }
}
