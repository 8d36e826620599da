// Stand-in for Facebook sign-in (the sign-in service cannot run here): plain stand-ins that let the app run.
package com.facebook;

public class FacebookException extends RuntimeException {
}
