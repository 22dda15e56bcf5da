/*
 * Background thread that refreshes a perfPanel. It repaints once, then loops: it loads data,
 * checks whether the panel asks to stop, and sleeps for the refresh rate in seconds. It calls
 * cleanUp before it exits on a stop request or an interrupt. startThread must be used rather than
 * start, so perfAp is set before run reads it.
 */
package com.obroren.web.perfview;

public class perfThr extends Thread
{

    perfPanel perfAp = null;
    private boolean stopTheThread = false;
    public perfThr() {

    }

    public void run()
    {
        perfAp.repaintPerf();

        // The rate is read once; a later change on the panel has no effect on this thread.
        int pollInterval = perfAp.getRefRate();
        // pull until user shut off the thread
        while(true)
        {
            try {
                perfAp.loadThePerfData();
                stopTheThread = perfAp.getStopTheThread();
                if(stopTheThread == true) {
                    perfAp.cleanUp();
                    break;
                }
                // sleep for the refresh rate in seconds
                Thread.sleep(1000*pollInterval);
            } catch (InterruptedException iex) {
                // handle Thread exception error,
                perfAp.cleanUp();
                break;
            } catch(Exception ex) {
                // Other exceptions are logged and polling continues after the same sleep, so a
                // failed load does not end the loop.
                System.out.println("Perf Refresh Thread exception: "+ex.getMessage());
                ex.printStackTrace();
                stopTheThread = perfAp.getStopTheThread();
                if(stopTheThread == true) {
                    perfAp.cleanUp();
                    break;
                }
                try {
                    Thread.sleep(1000*pollInterval);
                } catch (InterruptedException iex) {
                    perfAp.cleanUp();
                    break;
                }
            }
        }
    }


    public void startThread(perfPanel perfAp)
    {
        this.perfAp = perfAp;
        this.start();
    }



}
