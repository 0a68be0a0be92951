package br.gov.vellavo.ws.diops.financeiro.v2016;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

/**
 * Porta do serviço DIOPS financeiro, que recebe o formulário e devolve o protocolo de envio.
 *
 */
@WebService(name = "DiopsFinanceiroWS", targetNamespace = DiopsFinanceiroWSService.NAMESPACE)
public interface DiopsFinanceiroWS {

	/**
	 * @param arquivo conteúdo do formulário DIOPS
	 * @param hash SHA-1 do arquivo, em hexadecimal
	 * @param usuario login do usuário que envia
	 * @return String com o protocolo de envio
	 * @throws DiopsException se o serviço recusar o envio
	 */
	@WebMethod
	@WebResult(name = "protocolo")
	public String enviar(@WebParam(name = "arquivo") byte[] arquivo, @WebParam(name = "hash") String hash,
			@WebParam(name = "usuario") String usuario) throws DiopsException;

}
