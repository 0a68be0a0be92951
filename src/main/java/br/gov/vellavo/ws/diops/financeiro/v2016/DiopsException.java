/*
 * A checked fault that DiopsFinanceiroWS.enviar declares for a refused submission, mapped by
 * @WebFault to a fault in the service namespace.
 */
package br.gov.vellavo.ws.diops.financeiro.v2016;

import javax.xml.ws.WebFault;

/**
 * Falha devolvida pelo serviço DIOPS financeiro, com a sua mensagem.
 *
 */
@WebFault(name = "DiopsException", targetNamespace = DiopsFinanceiroWSService.NAMESPACE)
public class DiopsException extends Exception {

	private static final long serialVersionUID = 1L;

	public DiopsException(String message) {
		super(message);
	}

}
