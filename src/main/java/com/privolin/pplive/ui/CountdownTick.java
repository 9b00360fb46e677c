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
            owner.fragment.timerText.setText(""+secondsLeft+"");
        }else{
            owner.fragment.timerText.setText("");
            owner.fragment.timerText.setEnabled(true);
        }
    }
}
