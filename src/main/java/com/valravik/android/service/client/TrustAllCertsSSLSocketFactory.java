/*
 * Apache HttpClient SSLSocketFactory whose sockets come from its own TLS SSLContext. That context
 * is set up with trust managers built from the given KeyStore. Both createSocket overrides go
 * through that context rather than the parent's, so certificate checks follow this trust store.
 */
package com.valravik.android.service.client;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.conn.ssl.SSLSocketFactory;

public class TrustAllCertsSSLSocketFactory extends SSLSocketFactory {

	/**
	 * Created at field initialisation, before the constructor body runs. It must be initialised
	 * there before any createSocket call.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TrustAllCertsSSLSocketFactory(KeyStore truststore)
			throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
		super(truststore);

		// validate server certificates against the given trust store (system default when null)
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(truststore);

		// Null key managers mean no client certificate is offered. A null SecureRandom uses the
		// default source.
		sslContext.init(null, tmf.getTrustManagers(), null);
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
		// Wraps an already connected socket in TLS for the given host and port. With autoClose
		// true, closing the TLS socket also closes the underlying one.
		return sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
	}

	@Override
	public Socket createSocket() throws IOException {
		return sslContext.getSocketFactory().createSocket();
	}
}
