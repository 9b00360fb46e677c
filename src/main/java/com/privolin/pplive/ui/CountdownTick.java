/*
 * Runs one countdown step against the owning fragment's auth-code button. A positive count is
 * written as the button's text; zero or less resets the text and enables the button again.
 */
package com.privolin.pplive.ui;

class CountdownTick implements Runnable{

    final TimerRemainCallback owner;

    final int secondsLeft;

    CountdownTick(TimerRemainCallback fgRegister , int timeLeft){
        this.owner = fgRegister;
        secondsLeft = timeLeft;
    }

    @Override
    public void run() {
        if(secondsLeft >0){
            owner.fragment.authCodeButton.setText(""+secondsLeft+"");
        }else{
            owner.fragment.authCodeButton.setText("");
            owner.fragment.authCodeButton.setEnabled(true);
        }
    }
}
