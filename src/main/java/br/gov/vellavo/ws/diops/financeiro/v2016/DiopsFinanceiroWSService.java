/*
 * A JAX-WS client service whose WSDL URL is read from config.properties each time it is
 * constructed. Callers get a DiopsFinanceiroWS proxy from getDiopsFinanceiroWSPort.
 */
package br.gov.vellavo.ws.diops.financeiro.v2016;

import br.gov.vellavo.diops.financeiro.resources.Config;
import br.gov.vellavo.diops.financeiro.resources.ConfigKey;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;
import javax.xml.ws.WebEndpoint;
import javax.xml.ws.WebServiceClient;
import javax.xml.ws.WebServiceException;

/**
 * Serviço DIOPS financeiro, cujo WSDL é lido no endereço configurado em {@link ConfigKey#WSDL_LOCATION}.
 *
 */
@WebServiceClient(name = "DiopsFinanceiroWSService", targetNamespace = DiopsFinanceiroWSService.NAMESPACE)
public class DiopsFinanceiroWSService extends Service {

	public static final String NAMESPACE = "http://v2016.financeiro.diops.ws.vellavo.gov.br/";

	public DiopsFinanceiroWSService() {
		// The URL comes from a static helper because nothing can run in the constructor before
		// super(). The WSDL location must therefore be valid when the service is created.
		super(getWsdlLocation(), new QName(NAMESPACE, "DiopsFinanceiroWSService"));
	}

	private static URL getWsdlLocation() {
		try {
			return new URL(Config.getMensagemFromConfig(ConfigKey.WSDL_LOCATION));
		} catch (MalformedURLException e) {
			// A malformed configured value is rethrown unchecked, so the constructor fails with a
			// WebServiceException.
			throw new WebServiceException(e);
		}
	}

	@WebEndpoint(name = "DiopsFinanceiroWSPort")
	public DiopsFinanceiroWS getDiopsFinanceiroWSPort() {
		// This QName must match the port name in the WSDL, which is the portName the stub
		// publishes.
		return super.getPort(new QName(NAMESPACE, "DiopsFinanceiroWSPort"), DiopsFinanceiroWS.class);
	}

}
