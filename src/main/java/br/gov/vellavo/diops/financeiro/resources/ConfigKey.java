package br.gov.vellavo.diops.financeiro.resources;

/**
 * Classe onde ficam concentradas as chaves para o arquivo `config.properties`.
 *
 */

public class ConfigKey {
	
	/**
	 * Prefixo da chave do endereço do arquivo .xsd por ano.
	 */
	public static final String XSD = "xsd.";
	
	/**
	 * Endereço do arquivo .wsdl para a conexão com o serviço.
	 */
	public static final String WSDL_LOCATION = "wsdl.location";

}
