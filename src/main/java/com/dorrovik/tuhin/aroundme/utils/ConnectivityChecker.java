/*
 * Checks whether the network works by resolving the host google.com to an IP address. The lookup
 * runs in an AsyncTask, and get() makes the calling thread wait for it, so resolveGoogleHost
 * returns the address as a string, or null when the name does not resolve or the wait fails.
 * Callers treat null as no connectivity.
 */
package com.dorrovik.tuhin.aroundme.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.concurrent.ExecutionException;

public class ConnectivityChecker
{
  Context context;

    public ConnectivityChecker(Context context)
    {
        this.context=context;
    }

    public String resolveGoogleHost()
    {
        String result=null;

        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // the connection state is looked up but does not decide whether the host lookup runs
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();



            AsyncTask<String, Void, String> task = new AsyncTask<String, Void, String>()
            {

                // Ignores its parameters; doInBackground calls it on the task's worker thread.
                protected String resolveHost(String... params)
                {
                    String result = null;
                    try
                    {
                        // The lookup runs once; an
                        // UnknownHostException leaves through the catch with result still null.
                        String host = "google.com";
                        result = InetAddress.getByName(host).getHostAddress();
                    }
                    catch (UnknownHostException e)
                    {
                        e.printStackTrace();
                    }
                    return result;
                }

                @Override
                protected String doInBackground(String... params)
                {
                    return resolveHost(params);
                }
            };
            try
            {
                // execute() hands the lookup to a background thread and get() blocks until it
                // finishes; an interrupted or failed task leaves result null.
                result = task.execute().get();

            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
            catch (ExecutionException e)
            {
                e.printStackTrace();
            }



        return result;
    }
}
