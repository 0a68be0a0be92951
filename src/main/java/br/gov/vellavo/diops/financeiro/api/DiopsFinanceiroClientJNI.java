package br.gov.vellavo.diops.financeiro.api;

import java.util.logging.Logger;

/**
 * Classe responsável pela validação e transmissão do formulário DIOPS 
 * capturando os erros e devolvendo sua mensagem como retorno, para uso
 * através da Interface Nativa de Java.
 *
 */

public class DiopsFinanceiroClientJNI extends DiopsFinanceiroClient {

	private static final Logger logger = Logger.getLogger(DiopsFinanceiroClientJNI.class.getName());
	
	@Override
	public String enviar(String diops, String usuario, String senha) {
		String msg;
		
		// Any exception is returned as its message in place of the protocol, so native callers
		// always get a String or null and never a Java exception.
		try{
			msg = super.enviar(diops, usuario, senha);
		} catch (Exception e) {
			logger.severe(e.getMessage());
			msg = e.getMessage(); 
		}
		
		return msg;
		
	}

}
